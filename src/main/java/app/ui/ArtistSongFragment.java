/*
 * Builds the artist song screen from the song list in its arguments: it fills the adapter rows,
 * the header and the album art, and wires the listeners in this package, passing each this
 * fragment. Taps, menu actions and deletions go from the adapter to those listeners, which reach
 * back into public fields such as artistSongs, values, tempSong and mainActivity. The fragment
 * also listens on EventBus for the current Song and redraws the list when it changes.
 */
package app.ui;

import android.content.ContentUris;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import app.adapters.SongListAdapter;
import adcallback.AdEventListener;
import app.ads.AdsHelper;
import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongMenuCallback;
import app.utils.SongDeleter;
import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

/**
 * Shows the songs of one artist, passed in as the parcelable "artistlist" argument, with play,
 * shuffle and per-song actions, and a banner only for lists of more than two songs.
 */
public class ArtistSongFragment extends Fragment {
    /**
     * Songs from the arguments, replaced wholesale in onViewCreated and copied into values; the
     * player queue is filled from this list when a row is tapped.
     */
    public List<Song> artistSongs = new ArrayList();
    public SongDeleter deleteTask;
    public ImageView ivBack;
    public LinearLayout llArPlay;
    public LinearLayout llArShuffle;
    public MainActivity mainActivity;
    public SongMenuCallback menuCallback;
    public SongListAdapter songListAdapter;
    public RecyclerView songsList;
    public AlbumSongListener songListener;
    public ArtistClickHandler deleteListener;
    /**
     * Last tapped song, written by ArtistSongClickListener before it starts playback.
     */
    public Song tempSong;
    public Song selectedSong;
    public ImageView tvArAlbum;
    public ImageView shuffleImage;
    public TextView tvArSize;
    public TextView tvArname;
    /**
     * Adapter rows, typed as Object; here they are only the artist's songs, in the same order as
     * artistSongs.
     */
    public List<Object> values = new ArrayList();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_artist_song, container, false);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Registered once per instance here and unregistered in onDestroy, so events keep arriving
        // while the fragment has no view.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        // The cast assumes MainActivity hosts this fragment.
        this.mainActivity = (MainActivity) getActivity();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing or empty list skips all view setup below and only hides the banner container.
        this.artistSongs = getArguments().getParcelableArrayList("artistlist");
        FrameLayout frameLayout = view.findViewById(R.id.relative_bottom1);
        List<Song> list = this.artistSongs;
        if (list != null && list.size() > 0) {
            this.values.clear();
            this.values.addAll(this.artistSongs);
            // The banner needs more than two songs, a network connection and a non-empty banner
            // id. With 2 songs, no network or an empty id, the container is hidden instead.
            if (this.artistSongs.size() > 2) {
                frameLayout.setVisibility(View.VISIBLE);
                if (AdsHelper.isNetworkAvailable(this.mainActivity)) {
                    if (!AdsHelper.bannerArtistSongsId.equals("")) {
                        ((BannerAdView) view.findViewById(R.id.bannerView)).loadBannerAd(this.mainActivity, AdsHelper.bannerArtistSongsId, new AdEventListener(4) {
                            @Override
                            public void onAdEvent() {
                            }
                        });
                    } else {
                        frameLayout.setVisibility(View.GONE);
                    }
                } else {
                    frameLayout.setVisibility(View.GONE);
                }
            } else {
                frameLayout.setVisibility(View.GONE);
            }
            this.ivBack = (ImageView) view.findViewById(R.id.iv_back);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll1);
            this.songsList = (RecyclerView) view.findViewById(R.id.rv_artsongs);
            this.llArPlay = (LinearLayout) view.findViewById(R.id.llar_play);
            this.llArShuffle = (LinearLayout) view.findViewById(R.id.llar_shuffle);
            this.tvArAlbum = (ImageView) view.findViewById(R.id.ivar_album);
            this.shuffleImage = (ImageView) view.findViewById(R.id.ivar_shuffle);
            this.tvArname = (TextView) view.findViewById(R.id.tvar_artistname);
            this.tvArSize = (TextView) view.findViewById(R.id.tvar_artist_size);
            this.ivBack.setOnClickListener(new ArtistBackClickListener(this));
            this.songListener = new ArtistSongClickListener(this);
            this.menuCallback = new SongMenuListener(this);
            // The launcher is registered during view creation, before the fragment starts, as the
            // activity result API requires. SongDeleteListener gets it for intent-sender requests.
            ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ResultCallbackStub(this));
            this.deleteListener = new SongDeleteListener(this, deleteLauncher);
            this.llArPlay.setOnClickListener(new PlayAllClickListener2(this));
            this.llArShuffle.setOnClickListener(new ShuffleClickListener2(this));
            this.songsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            // The adapter receives the three listeners built above, so it must be created after
            // them.
            SongListAdapter songListAdapter = new SongListAdapter(getContext(), this.values, this.songListener, this.menuCallback, this.deleteListener);
            this.songListAdapter = songListAdapter;
            this.songsList.setAdapter(songListAdapter);
            // The header uses the first song's artist name; the list is known to be non-empty at
            // this point.
            this.tvArname.setText(((Song) this.values.get(0)).getArtistName());
            // The count is joined straight to the string resource, with no separator added here,
            // so 7 songs gives 7 followed by that text.
            this.tvArSize.setText(this.values.size() + getResources().getString(R.string.song));
            String albumId = ((Song) this.values.get(0)).getMalbumid();
            // Album art is loaded from the media store's album art content URI with the first
            // song's album id appended, and Long.parseLong throws NumberFormatException if that id
            // is not a number. Memory caching is skipped while all disk caching is kept, and the
            // no_album drawable shows until the image arrives.
            RequestBuilder<Drawable> request = Glide.with(requireContext()).load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), Long.parseLong(albumId))).apply(new RequestOptions().placeholder(R.drawable.no_album).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().skipMemoryCache(true));
            DrawableTransitionOptions transition = new DrawableTransitionOptions();
            transition.crossFade();
            request.transition(transition).into(this.tvArAlbum);
            return;
        }
        frameLayout.setVisibility(View.GONE);
    }

    /**
     * Receives a Song posted on the default EventBus, stores it as the app-wide current song and
     * redraws the list. Before the view is set up, or when the list was empty, the adapter is null
     * and nothing is redrawn.
     */
    @Subscribe
    public void onEventUpdateDetail(Song songMessageUpdateDetail) {
        MainActivity.currentSong = songMessageUpdateDetail;
        songMessageUpdateDetail.getSongTitle();
        if (MainActivity.currentSong != null) {
            if (this.songListAdapter == null) {
                return;
            }
            this.songListAdapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
