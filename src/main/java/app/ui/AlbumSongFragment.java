/*
 * Shows one album's songs, picked by the "ID" argument, with the album name, a song count and
 * album art in the header. onViewCreated loads the songs through GetData, wires a SongListAdapter2
 * to the click, menu and delete listeners built here, and may load a banner ad under the list. The
 * fragment is registered with EventBus from onCreate to onDestroy; while registered, each posted
 * Song becomes MainActivity.currentSong and the list is redrawn. The delete listener shares an
 * activity-result launcher registered in onViewCreated, whose results go to ResultCallback.
 */
package app.ui;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.adapters.SongListAdapter2;
import app.ads.AdsHelper;
import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongMenuCallback;
import app.listeners.SongRemoveListener;
import app.utils.SongDeleter;
import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.GetData;
import media.audio.musicplayer.models.Song;

public class AlbumSongFragment extends Fragment {

    public ImageView iva_album;
    public Song song;
    public String albumid;
    public TextView tva_albumName, tva_songsize;
    public ImageView iva_shuffle;
    public ImageView iv_back;
    public RecyclerView rv_albsongs;
    /**
     * Stays null when the album has no songs, because the adapter is only created for a non-empty
     * list; the event handler checks for this.
     */
    public SongListAdapter2 rv_adapter;

    public LinearLayout llplay, llshuffle;
    /**
     * Filled once in onViewCreated from GetData and handed to the adapter, so the header and the
     * list read the same songs.
     */
    public List<Song> songs;
    public MainActivity mainActivity;
    public AlbumSongListener listener;
    public SongMenuCallback callback;
    public ArtistClickHandler removeListener;
    public ArtistClickHandler songCallback;
    public Song selectedSong;
    public Song targetSong;
    public SongDeleter songDeleter;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public void onCreate(Bundle bundle) {
        // EventBus requires the subscriber to declare at least one @Subscribe method, which
        // onEventUpdateDetail provides; this registration is paired with the unregister in
        // onDestroy, so the bus stops delivering to this fragment once it is destroyed.
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException.
        this.mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_album_song, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventUpdateDetail(Song song2) {
        MainActivity.currentSong = song2;
        song2.getSongTitle();
        // Events can arrive before onViewCreated, or for an empty album, while rv_adapter is still
        // null, so the redraw is skipped then.
        if (MainActivity.currentSong != null && this.rv_adapter != null) {
            this.rv_adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Opens the "playlist" database allowing main-thread queries, the same way every fragment here
        // opens it.
        RoomDatabase.Builder<PlayListDatabase> builder = Room.databaseBuilder(this.mainActivity, PlayListDatabase.class, "playlist");
        builder.allowMainThreadQueries();
        PlayListDatabase database = PlayListDatabase.getInstance(builder);
        // The fragment must be created with an arguments bundle; without one getArguments()
        // returns null and this line throws.
        this.albumid = getArguments().getString("ID");
        this.iv_back = (ImageView) view.findViewById(R.id.iv_back);
        LinearLayout llHeader = (LinearLayout) view.findViewById(R.id.ll1);
        this.rv_albsongs = (RecyclerView) view.findViewById(R.id.rv_albsongs);
        this.iva_album = (ImageView) view.findViewById(R.id.iva_album);
        LinearLayout llToolbar = (LinearLayout) view.findViewById(R.id.lld_tool);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lld_album_holder);
        this.llplay = (LinearLayout) view.findViewById(R.id.lla_play);
        this.llshuffle = (LinearLayout) view.findViewById(R.id.lla_shuffle);
        this.iva_shuffle = (ImageView) view.findViewById(R.id.iva_shuffle);
        this.tva_albumName = (TextView) view.findViewById(R.id.tva_albumname);
        this.tva_songsize = (TextView) view.findViewById(R.id.tva_album_size);
        this.iv_back.setOnClickListener(new BackClickListener(this));
        this.listener = new SongClickListener(this);
        this.callback = new SongInfoListener(this);
        // The launcher is handed to the delete listener, which can start an IntentSender and have
        // its outcome delivered to ResultCallback.
        ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ResultCallback(this));
        this.removeListener = new DeleteSongListener(this, activityResultLauncher);
        this.llplay.setOnClickListener(new PlayAllClickListener(this));
        this.llshuffle.setOnClickListener(new ShuffleClickListener(this));
        this.songs = GetData.getSongsFromAlbumid(getActivity(), this.albumid);
        final List<Song> arrayList = this.songs;
        // With no songs, no layout manager or adapter is set and the banner container keeps its
        // layout-defined visibility.
        if (arrayList.size() > 0) {
            RecyclerView recyclerView = this.rv_albsongs;
            getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            this.rv_adapter = new SongListAdapter2(getContext(), this.songs, this.listener, this.callback, this.removeListener);
            this.rv_albsongs.setAdapter(this.rv_adapter);
            FrameLayout layout = (FrameLayout) view.findViewById(R.id.relative_bottom1);

            // The banner needs at least three songs, a network connection and a configured ad unit
            // id; for example two songs, or three songs while offline, hide the container.
            if (songs.size() > 2) {
                layout.setVisibility(View.VISIBLE);
                if (AdsHelper.isNetworkAvailable(mainActivity)) {
                    // An empty id means no ad unit is configured for this screen, so the container
                    // is hidden instead of loading.
                    if (!AdsHelper.bannerAlbumSongsId.equals("")) {
                        ((BannerAdView) view.findViewById(R.id.bannerView)).loadBannerAd(mainActivity, AdsHelper.bannerAlbumSongsId, new EmptyAction(this));
                    } else layout.setVisibility(View.GONE);
                } else layout.setVisibility(View.GONE);
            } else layout.setVisibility(View.GONE);
        }
        if (this.songs.size() > 0) {
            // The album name comes from the first song, on the assumption that every song GetData
            // returned for this id shares it.
            this.tva_albumName.setText(this.songs.get(0).getAlbumName());
            int sizeAlbum = this.songs.size();
            // The count and the string resource are joined with no separator, so 12 songs give
            // "12" followed directly by the label text.
            this.tva_songsize.setText(sizeAlbum + getString(R.string.song));
            RequestManager requestManager = Glide.with(requireContext());
            String malbumid = this.songs.get(0).getMalbumid();
            String albumArtUri = "content://media/external/audio/albumart";
            Uri uri = Uri.parse(albumArtUri);
            // The first song's album id is appended to the album-art content URI; Long.parseLong
            // throws NumberFormatException if that id is not decimal digits.
            Uri withAppendedId = ContentUris.withAppendedId(uri, Long.parseLong(malbumid));
            RequestBuilder<Drawable> requestBuilder = requestManager.load(withAppendedId)
                    .apply(new RequestOptions().placeholder(R.drawable.no_album).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().skipMemoryCache(true));
            DrawableTransitionOptions transitionOptions = new DrawableTransitionOptions();
            transitionOptions.crossFade();
            requestBuilder.transition(transitionOptions).into(iva_album);
            // Returning here keeps the empty-album texts below from overwriting the header.
            return;
        }
        TextView textView = this.tva_albumName;
        // Reached only for an empty album; the size text then reads 0 followed by the song label.
        textView.setText(getResources().getString(R.string.no_songs_available));
        TextView textView2 = this.tva_songsize;
        int sizeAlbum2 = this.songs.size();
        textView2.setText(sizeAlbum2 + getString(R.string.song));

        Glide.with(requireContext()).load(R.drawable.no_album).into(iva_album);
    }
}
