/*
 * Shows and edits the songs of one stored playlist, chosen by the "pos" argument as an index into
 * all playlists read from the "playlist" Room database. The adapter works on that playlist's song
 * list. Removals through PlaylistSongRemoveBridge update the list, MyPlayerService's shared queue
 * and the database together, then switch the empty view on or off. A background task started in
 * onViewCreated drops songs whose files no longer exist and saves the playlist after each drop.
 * The fragment is registered with EventBus from onCreate to onDestroy and redraws the list for
 * each posted Song.
 */
package app.ui;

import android.os.AsyncTask;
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

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapters.PlaylistSongAdapter;
import adcallback.AdEventListener;
import app.ads.AdsHelper;
import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongRemoveListener;
import app.utils.SongDeleter;
import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import playlist.FavoriteDao;
import playlist.PlayListEntity;

public class PlaylistSongFragment extends Fragment {
    /**
     * Static so PlaylistSongClickBridge can set it and other code can read the last tapped song
     * without holding this fragment.
     */
    public static Song selectedSong;
    /**
     * Index into playlists; every lookup of the open playlist goes through
     * playlists.get(position), so it must stay in range.
     */
    public int position;
    public MainActivity mainActivity;
    public RecyclerView songList;
    public PlaylistSongAdapter adapter;
    public AlbumSongListener songClickListener;
    public ImageView backButton;
    public LinearLayout emptyView;
    public SongRemoveListener removeSongListener;
    public ArtistClickHandler deleter;
    public ArtistClickHandler removeSongCallback;
    public SongDeleter songDeleter;

    /**
     * Replaced in onViewCreated by the DAO's list; edits go to the entry at position and are
     * written back with updatePlayList.
     */
    public List<PlayListEntity> playlists = new ArrayList();

    public PlayListDatabase database;


    public final void removeSong(Song song) {
        try {
            // The song currently playing (same mid) is left in place; any other song is removed,
            // and nothing changes if it is not in the list.
            if (MainActivity.currentSong == null || MainActivity.currentSong.getMid() != song.getMid()) {
                this.playlists.get(this.position).songs.remove(song);
                // Re-points the adapter at the live list, since RemoveMissingSongsTask may have
                // left it on a copy.
                this.adapter.songs = this.playlists.get(this.position).songs;
                // Keeps the service queue equal to the playlist, so queue indexes still match the
                // displayed rows.
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(this.playlists.get(this.position).songs);
                this.adapter.notifyDataSetChanged();

                FavoriteDao dao = this.database.playListDao();
                PlayListEntity position2 = this.playlists.get(this.position);
                dao.updatePlayList(position2);
            }
        } catch (Exception e1) {
            MainActivity.currentSong = song;
            if (song.getMid() != song.getMid()) {
                this.playlists.get(this.position).songs.remove(song);
                this.adapter.songs = this.playlists.get(this.position).songs;
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(this.playlists.get(this.position).songs);
                this.adapter.notifyDataSetChanged();

                FavoriteDao dao2 = this.database.playListDao();
                PlayListEntity position3 = this.playlists.get(this.position);
                dao2.updatePlayList(position3);
            }
        }
        // Runs whether or not a song was removed, so after the call the empty view always matches
        // the list's size.
        if (this.playlists.get(this.position).songs.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.songList.setVisibility(View.GONE);
            return;
        }
        this.emptyView.setVisibility(View.GONE);
        this.songList.setVisibility(View.VISIBLE);

    }


    @Override
    public void onCreate(Bundle bundle) {
        // Paired with the unregister in onDestroy; onEventUpdateDetail is the @Subscribe method
        // EventBus requires of a subscriber.
        EventBus.getDefault().register(this);
        super.onCreate(bundle);
        this.mainActivity = (MainActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_playlist_song, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEventUpdateDetail(Song song) {
        MainActivity.currentSong = song;
        if (MainActivity.currentSong != null) {
            // Each posted song redraws the whole list.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        RoomDatabase.Builder<PlayListDatabase> builder = Room.databaseBuilder(this.mainActivity, PlayListDatabase.class, "playlist");
        builder.allowMainThreadQueries();
        this.database = PlayListDatabase.getInstance(builder);
        // All playlists are loaded on the main thread, which the builder allows; position then
        // picks one of them.
        this.playlists = this.database.playListDao().getAll();
        // Bundle.getInt gives 0 when "pos" is absent, which selects the first playlist; a missing
        // arguments bundle makes this line throw.
        this.position = getArguments().getInt("pos");

        this.songList = (RecyclerView) view.findViewById(R.id.rv_selected_playlist);
        this.backButton = (ImageView) view.findViewById(R.id.iv_plsback);
        this.emptyView = (LinearLayout) view.findViewById(R.id.ll_no_ringtones);
        TextView textView = (TextView) view.findViewById(R.id.tv_playlist_name);

        this.mainActivity.getSharedPreferences("MySong", 0);

        this.backButton.setOnClickListener(new SongBackClickListener(this));
        this.removeSongListener = new PlaylistSongRemoveBridge(this);
        this.songClickListener = new PlaylistSongClickBridge(this);

        // The launcher goes to SongDeleteHandler, and its results go to ResultCallbackNoop.
        ActivityResultLauncher<IntentSenderRequest> activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ResultCallbackNoop(this));
        this.deleter = new SongDeleteHandler(this, activityResultLauncher);
        // The adapter gets the playlist's own list, so removals made through playlists show up
        // after notifyDataSetChanged.
        this.adapter = new PlaylistSongAdapter(this.mainActivity, this.playlists.get(this.position).songs, this.removeSongListener, this.songClickListener, this.deleter);


        this.songList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        this.songList.setAdapter(this.adapter);
        // AsyncTask runs onPreExecute here on the main thread before doInBackground moves to a
        // worker thread.
        new RemoveMissingSongsTask().execute(new Void[0]);
        FrameLayout layout = (FrameLayout) view.findViewById(R.id.relative_bottom1);
        // An empty playlist shows the empty view and hides the banner container.
        if (this.playlists.get(this.position).songs.size() == 0) {
            this.songList.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            return;
        }
        this.songList.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // The banner needs three or more songs, a network connection and a non-empty ad unit id;
        // otherwise the container is hidden.
        if (this.playlists.get(this.position).songs.size() > 2) {
            if (AdsHelper.isNetworkAvailable(this.mainActivity)) {
                if (!AdsHelper.bannerPlaylistSongsId.equals("")) {
                    ((BannerAdView) view.findViewById(R.id.bannerView)).loadBannerAd(this.mainActivity, AdsHelper.bannerPlaylistSongsId, new AdEventListener(4) {
                        @Override
                        public void onAdEvent() {
                        }
                    });
                    return;
                }
                layout.setVisibility(View.GONE);
                return;
            }
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.GONE);
    }

    /**
     * Removes songs whose file path no longer exists on disk, saving the playlist after each
     * removal, then points the adapter back at the trimmed list.
     */
    public class RemoveMissingSongsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            // The adapter reads its own copy while this pass trims the playlist off the main thread.
            PlaylistSongFragment.this.adapter.songs = new ArrayList<>(PlaylistSongFragment.this.playlists.get(PlaylistSongFragment.this.position).songs);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            // size() is re-read on every pass, so the bound shrinks as songs are removed; with
            // [missing, present], the first is removed, i goes to -1 then 0, and the present song
            // is checked next.
            for (int i = 0; i < PlaylistSongFragment.this.playlists.get(PlaylistSongFragment.this.position).songs.size(); i++) {
                if (!new File(PlaylistSongFragment.this.playlists.get(PlaylistSongFragment.this.position).songs.get(i).getSongPath()).exists()) {
                    try {
                        PlaylistSongFragment.this.playlists.get(PlaylistSongFragment.this.position).songs.remove(i);
                        // the next song has moved into this index, so check it again
                        i--;

                        // Saving after each removal means songs removed before a later failure
                        // stay removed in the database.
                        PlaylistSongFragment.this.database.playListDao().updatePlayList(PlaylistSongFragment.this.playlists.get(PlaylistSongFragment.this.position));
                    } catch (Exception e1) {
                        e1.getMessage();
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // Back on the main thread, the adapter is re-pointed at the live list so that later
            // removals show up in it.
            PlaylistSongFragment.this.adapter.songs = PlaylistSongFragment.this.playlists.get(PlaylistSongFragment.this.position).songs;
            PlaylistSongFragment.this.adapter.notifyDataSetChanged();
            // A playlist left with no songs shows the empty view.
            if (PlaylistSongFragment.this.adapter.songs.size() == 0) {
                PlaylistSongFragment.this.emptyView.setVisibility(View.VISIBLE);
                PlaylistSongFragment.this.songList.setVisibility(View.GONE);
            }
        }
    }
}
