/*
 * Shows the favorite songs stored in the playlist database and lets them be played, deleted and
 * pruned. onViewCreated reads the favorites on the main thread and shows either the list or an
 * empty layout. It wires the row click, delete and menu listeners, then starts
 * RemoveMissingSongsTask, which drops entries whose files are gone and swaps the pruned list into
 * the fragment and the adapter. While registered with EventBus, from onCreate to onDestroy, each
 * posted Song becomes MainActivity.currentSong and refreshes the rows. removeSong deletes a
 * favorite from the list, the database and the player queue unless it is the current song.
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapters.SongListAdapter3;
import app.ads.AdsHelper;
import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongMenuCallback;
import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import playlist.FavoriteDao;

public class FavoriteFragment extends Fragment  {
    /**
     * Obtained in onViewCreated; both the main thread and the background task query it.
     */
    public PlayListDatabase playListDatabase;
    /**
     * Static so the task and other code reach it through the class; each onViewCreated overwrites
     * it with the newest view's widget.
     */
    public static LinearLayout emptyLayout;
    /**
     * Static for the same reason as emptyLayout, and overwritten on each view creation.
     */
    public static RecyclerView favoriteRecycler;
    public ImageView  backImage;
    /**
     * Replaced by the pruned copy in onPostExecute and changed in place by removeSong, so the
     * adapter and this field hold the same list after either.
     */
    public List<Song> songs;
    public SongListAdapter3 favoriteAdapter;
    public AlbumSongListener songClickListener;
    public SongMenuCallback menuCallback;
    public ArtistClickHandler deleteListener;
    /**
     * Set in onCreate by casting getActivity(); the cast throws if the host is any other activity.
     */
    public MainActivity mainActivity;
    public Song selectedSong;
    public FrameLayout bannerContainer;
    public BannerAdView bannerAdView;
    /**
     * The fragment framework needs a public no-argument constructor to recreate the fragment.
     */
    public FavoriteFragment(){
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration lasts from onCreate to onDestroy, longer than the view, so events arrive
        // across view recreation while this instance lives.
        EventBus.getDefault().register(this);

        super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_favorite, container, false);


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Receives the song that is now playing
    @Subscribe
    public void onEventUpdateDetail(Song event) {
        // The event is stored as the app-wide current song before the check, and then every row is
        // redrawn.
        MainActivity.currentSong= event;

        String name = event.getSongTitle();

        if (MainActivity.currentSong != null) {
            favoriteAdapter.notifyDataSetChanged();
        }

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each view creation fetches the shared database instance for "playlist".
        RoomDatabase.Builder<PlayListDatabase> databaseBuilder = Room.databaseBuilder(mainActivity, PlayListDatabase.class, "playlist");
        // allowMainThreadQueries is what lets the getFavorites call below run on the UI thread.
        databaseBuilder.allowMainThreadQueries();
        playListDatabase = PlayListDatabase.getInstance(databaseBuilder);
        favoriteRecycler =
                (RecyclerView) view.findViewById(R.id.rv_favorite);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_zero);

        backImage = (ImageView) view.findViewById(R.id.iv_favback);

        bannerAdView = view.findViewById(R.id.bannerView);
        bannerContainer = view.findViewById(R.id.relative_bottom1);

        // This reads on the calling thread, here the main thread. A copy of this list is later
        // pruned by RemoveMissingSongsTask and handed to the adapter.
        songs = playListDatabase.playListDao().getFavorites();

        // Visibility is first set from the unpruned list; onPostExecute sets it again once missing
        // files are dropped.
        if (songs.isEmpty()) {
            favoriteRecycler.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            favoriteRecycler.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();

            }
        });

        songClickListener = new SongClickListener2(this);

        // Result launchers must be registered before the fragment is started, and onViewCreated
        // runs before that.
        ActivityResultLauncher<IntentSenderRequest> deleteLauncher =
                registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), new ActivityResultHandler(this));



        // Row actions are delegated to separate listener classes that each take this fragment.
        deleteListener = new DeleteSongListener2(this, deleteLauncher);
        menuCallback = new SongOptionsListener(this);



        favoriteRecycler.setHasFixedSize(true);

        requireContext();
        // requireContext throws if the fragment is not attached.
        favoriteRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));


        // The adapter holds this list instance, not the copy that the background task changes, until
        // onPostExecute assigns it again.
        favoriteAdapter = new SongListAdapter3(songs, requireContext(), songClickListener,menuCallback, deleteListener);

        favoriteRecycler.setAdapter(favoriteAdapter);

        // Create and execute the background task
        new RemoveMissingSongsTask().execute();
    }

    // Removes the songs whose files no longer exist
    public class RemoveMissingSongsTask extends AsyncTask<Void, Void, Void> {
        // The favorites copied on the main thread; this task prunes the copy, not the list the
        // fragment and the adapter read.
        public List<Song> songs = new ArrayList<>(FavoriteFragment.this.songs);

        /**
         * Walks the copy by index; after a removal i is decremented so the song that shifted into
         * slot i is checked next. Example: with five songs where index 1 is missing, it is
         * removed, i drops to 0, and the loop resumes at index 1, which now holds the former third
         * song.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < songs.size(); i++) {
                File file = new File(songs.get(i).getSongPath());
                if (!file.exists()) {
                    // The file doesn't exist, so delete it from the database and the list
                    try {
                        // The database row is deleted first; if deleteFavorite throws, the
                        // exception is caught, the song stays in the list and the loop moves on.
                        playListDatabase.playListDao().deleteFavorite(songs.get(i).getMid());


                        songs.remove(i);
                        i--;
                    } catch (Exception e) {
                        String message = e.getMessage();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread; the fragment and the adapter now share the pruned list, so
            // later in-place edits such as removeSong reach the adapter too.
            FavoriteFragment.this.songs = songs;
            favoriteAdapter.songs=songs;

            favoriteAdapter.notifyDataSetChanged();

            // An empty result shows the empty layout and hides the banner area along with the
            // list.
            if(songs.size()==0){

                FavoriteFragment.favoriteRecycler.setVisibility(View.GONE);
                FavoriteFragment.emptyLayout.setVisibility(View.VISIBLE);
                bannerContainer.setVisibility(View.GONE);
            }
            else{
                FavoriteFragment.favoriteRecycler.setVisibility(View.VISIBLE);
                FavoriteFragment.emptyLayout.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.VISIBLE);
                // A banner is tried only when more than two favorites remain; with one or two the
                // container is hidden.
                if(songs.size()>2){
                    // Check if the network is available



                    if (AdsHelper.isNetworkAvailable(mainActivity)) {
                        // Check if the ad unit ID is not empty
                        if (!AdsHelper.nativeTrackListId.equals("")) {
                            // If all conditions are met, load the banner ad

                            bannerAdView.loadBannerAd(mainActivity,AdsHelper.nativeTrackListId, new AdLoadTask(this));


                        } else {
                            // If ad unit ID is empty, hide the banner container
                            bannerContainer.setVisibility(View.GONE);
                        }
                    } else {
                        // If network is not available, hide the banner container
                        bannerContainer.setVisibility(View.GONE);
                    }


                }
                else{
                    bannerContainer.setVisibility(View.GONE);

                }

            }



        }
    }


    /**
     * Does nothing while the song is the current one, so the playing song is never removed.
     */
    public static void removeSong(FavoriteFragment favoriteFragment, Song song, int position) {
        // A null current song counts as not current, so the removal goes ahead.
        if (MainActivity.currentSong != null && MainActivity.currentSong.getMid() == song.getMid()) {
            if (MyPlayerService.player != null && MyPlayerService.player.isPlaying()) {

                int songCount = favoriteFragment.songs.size();
            }
        } else {

            // position must index favoriteFragment.songs; the list is edited in place before the
            // database row is deleted by mid.
            favoriteFragment.songs.remove(position);

            FavoriteDao query = favoriteFragment.playListDatabase.playListDao();

            query.deleteFavorite(song.getMid());
            // Points the adapter at the fragment's list so both read the same list.
            favoriteFragment.favoriteAdapter.songs = favoriteFragment.songs;
            // The player's shared queue is rebuilt from the remaining favorites, so it matches the
            // list after removal.
            MyPlayerService.songList.clear();
            MyPlayerService.songList.addAll(favoriteFragment.songs);
            favoriteFragment.favoriteAdapter.notifyDataSetChanged();

            // Removing the last favorite leaves the screen through a back press.
            if (favoriteFragment.songs.size() == 0)
                favoriteFragment.mainActivity.onBackPressed();

        }
    }

}
