/*
 * Shows every song on the device in a searchable list with native ad rows mixed in. onViewCreated
 * loads songs from GetData, fills the player service's queue with all of them, wires the search,
 * click, menu and delete handlers, and builds the adapter over values. refreshWithAds then
 * rebuilds values with ad placeholders and swaps the result into the adapter. onResume reloads the
 * songs and repeats that rebuild, and EventBus Song events redraw the list for the new current
 * song.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.adapters.SongListAdapter;
import app.ads.AdsHelper;
import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongMenuCallback;
import app.utils.SongDeleter;
import events.MessageEvent;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.GetData;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

public class TrackFragment extends Fragment {
    /**
     * Shared across instances and reassigned in onViewCreated.
     */
    public static PlayListDatabase playlistDatabase;
    public MainActivity activity;
    public SongListAdapter songlistAdapter;
    public RecyclerView songlisttrack;
    /**
     * Static search field, set in onViewCreated and cleared in onDestroyView.
     */
    public static EditText search;
    public ArrayList<Song> list = new ArrayList<>();
    /**
     * A second copy of the full song list, kept in step with list on load and delete;
     * SearchTextWatcher receives this fragment and can read it.
     */
    public List<Song> templist = new ArrayList<>();
    /**
     * Adapter rows: Song objects, Integer 0 placeholders for ad slots, and NativeAd objects once
     * ads load.
     */
    public ArrayList<Object> values = new ArrayList<>();
    public SongMenuCallback songMenuCallback;
    public AlbumSongListener songlistCallback;
    /**
     * Cache of loaded native ads, created on first use in refreshWithAds and kept across
     * refreshes, so later refreshes reuse it without a new request.
     */
    public ArrayList<Object> native_ads;
    public String TAG = "JJJJJJJ_Track";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_track, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered for the instance's whole life and unregistered in onDestroy, so Song events
        // also arrive while the view is gone.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared playlist database is fetched on every view creation and stored in a static field;
        // main-thread queries are allowed.
        RoomDatabase.Builder<PlayListDatabase> builder = Room.databaseBuilder(this.activity, PlayListDatabase.class, "playlist");
        builder.allowMainThreadQueries();
        playlistDatabase = PlayListDatabase.getInstance(builder);
        this.songlisttrack = (RecyclerView) view.findViewById(R.id.rv_track);
        search = (EditText) view.findViewById(R.id.et_search);
        this.songlisttrack.setLayoutManager(new LinearLayoutManager(getContext()));
        search.addTextChangedListener(new SearchTextWatcher(this));
        this.songlistCallback = new SongClickListener3(this);
        this.songMenuCallback = new SongDialogListener(this);
        // Songs are reloaded on every view creation; if no current song exists yet, the first
        // loaded song becomes it.
        this.list = GetData.getSongList(this.activity);
        this.templist.clear();
        this.templist.addAll(this.list);
        this.values.clear();
        this.values.addAll(this.list);
        if (MainActivity.currentSong == null && this.list.size() > 0) {
            MainActivity.currentSong = this.list.get(0);
        }
        // The service queue is overwritten with all songs each time the view is created, replacing
        // any queue set by another screen.
        MyPlayerService.songList.clear();
        MyPlayerService.songList.addAll(this.list);
        ActivityResultLauncher<IntentSenderRequest> deleteLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
        });
        // The position indexes the adapter's items, which can include ad rows. A playing song that
        // matches the current song's media id is refused with a toast. Any other song is removed
        // from the adapter, from values (matched by identity), from list and from templist, and
        // only then is its file handed to SongDeleter with an empty completion callback.
        ArtistClickHandler deleteCallback = position -> {
            Song song = (Song) this.songlistAdapter.items.get(position);
            if (MyPlayerService.player != null && MyPlayerService.player.isPlaying() && MainActivity.currentSong != null && MainActivity.currentSong.getMid() == song.getMid()) {
                Toast.makeText(this.activity, R.string.song_is_playing_cant_delete, Toast.LENGTH_SHORT).show();
                return;
            }
            this.songlistAdapter.items.remove(position);
            this.values.removeIf(row -> row == song);
            this.list.remove(song);
            this.templist.remove(song);
            this.songlistAdapter.notifyDataSetChanged();
            new SongDeleter(this.activity, new File(song.getSongPath()), deleteLauncher, () -> {
            }).delete();
        };
        SongListAdapter songListAdapter = new SongListAdapter(getContext(), this.values, this.songlistCallback, this.songMenuCallback, deleteCallback);
        this.songlistAdapter = songListAdapter;
        this.songlisttrack.setAdapter(songListAdapter);
        // refreshWithAds replaces this.values with a new list and passes it to the adapter only
        // when ads are enabled.
        refreshWithAds(this.values);
    }

    /**
     * Stores the posted Song as the app-wide current song and redraws the rows; a null event
     * updates currentSong but redraws nothing.
     */
    @Subscribe
    public void onEventUpdateDetail(Song songMessageUpdateDetail) {
        MainActivity.currentSong = songMessageUpdateDetail;
        if (songMessageUpdateDetail != null) {
            this.songlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Title match is case-insensitive.
     */
    public List<Song> filterSongs(List<Song> songs, String query) {
        // Works on a copy of the input and returns a new list in input order. An empty query
        // matches every song, and the query "LOVE" matches the title "Love Me".
        List<Song> filteredSongs = new ArrayList<>(songs);
        ArrayList<Song> arrayList = new ArrayList<>();
        for (Song song : filteredSongs) {
            if (song.getSongTitle().toLowerCase().contains(query.toLowerCase())) {
                arrayList.add(song);
            }
        }
        return arrayList;
    }

    /**
     * Rebuilds values from values2 and inserts ad rows when online, with more than four rows and a
     * non-empty native ad id; otherwise values is a plain copy. A null argument leaves values
     * empty.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshWithAds(List<Object> values2) {
        if (values2 == null) {
            values2 = new ArrayList<>();
            this.values = new ArrayList<>();
        } else {
            this.values = new ArrayList<>();
            this.values.addAll(values2);
        }
        if (AdsHelper.isNetworkAvailable(this.activity) && this.values != null && this.values.size() > 4 && AdsHelper.nativeTrackListId != null && !AdsHelper.nativeTrackListId.equalsIgnoreCase("")) {
            if (this.native_ads == null) {
                this.native_ads = new ArrayList<>();
            }
            // Reserve a placeholder slot for a native ad every 11 rows
            int count_position = 11;
            // Starting the counter at 11 puts a placeholder at index 0, then at 11, 22 and so on,
            // each followed by up to ten songs, and the loop also walks over inserted rows. With
            // 25 songs, slots land at 0, 11 and 22 and the list grows to 28; with 5 songs only
            // index 0 gets one.
            int i = 0;
            while (i < this.values.size()) {
                if (count_position == 11) {
                    this.values.add(i, 0);
                    count_position = 0;
                }
                count_position++;
                i++;
            }
            if (this.songlistAdapter != null) {
                this.songlistAdapter.setItems(this.values);
            }
            // The null check is false here because the cache was created above, so this branch
            // runs exactly when at least one ad is already cached.
            if (this.native_ads == null || this.native_ads.size() > 0) {
                // Fill the placeholder slots with already loaded ads
                int count_position2 = 11;
                int i2 = 0;
                while (i2 < this.values.size()) {
                    if (count_position2 == 11) {
                        if (this.values.get(i2) instanceof Integer) {
                            this.values.remove(i2);
                            // Each slot gets a random cached ad, so the same ad object can fill
                            // several slots.
                            int nextRandom = new Random().nextInt(this.native_ads.size());
                            this.native_ads.size();
                            this.values.add(i2, this.native_ads.get(nextRandom));
                        }
                        count_position2 = 0;
                    }
                    count_position2++;
                    i2++;
                }
                if (this.songlistAdapter != null) {
                    this.songlistAdapter.setItems(this.values);
                }
                this.values.size();
            } else {
                this.values.size();
                // With an empty cache, an ad request starts; the Integer placeholders stay in
                // values until an ad arrives.
                AdLoader.Builder builder = new AdLoader.Builder(this.activity, AdsHelper.nativeTrackListId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        String str = TrackFragment.this.TAG;
                        TrackFragment.this.native_ads.add(nativeAd);
                        int count_position = 11;
                        for (int i = 0; i < TrackFragment.this.values.size(); i++) {
                            if (count_position == 11) {
                                if (TrackFragment.this.values.get(i) instanceof Integer) {
                                    TrackFragment.this.values.remove(i);
                                    int nextRandom = new Random().nextInt(TrackFragment.this.native_ads.size());
                                    TrackFragment.this.values.add(i, TrackFragment.this.native_ads.get(nextRandom));
                                    TrackFragment.this.native_ads.size();
                                }
                                count_position = 0;
                            }
                            count_position++;
                        }
                        if (TrackFragment.this.songlistAdapter != null) {
                            TrackFragment.this.songlistAdapter.setItems(TrackFragment.this.values);
                        }
                        TrackFragment.this.values.size();
                    }
                });
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failure only reads the error message; nothing is retried and the
                        // placeholders stay.
                        super.onAdFailedToLoad(error);
                        String str = TrackFragment.this.TAG;
                        error.getMessage();
                    }
                }).build().loadAd(new AdRequest.Builder().build());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field lets go of this view, so it does not keep a finished screen.
        search = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventClick(MessageEvent messageEvent) {
        String action = messageEvent.message;
        int hashCode = action.hashCode();
        if (hashCode == -1935721855) {
            action.equals("play song");
        } else if (hashCode == -105379585) {
            action.equals("pause song");
        } else if (hashCode == 1212149267) {
            action.equals("close notification");
        } else if (hashCode == 1981981943) {
            action.equals("start service");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.list = GetData.getSongList(this.activity);
        this.templist.clear();
        this.templist.addAll(this.list);
        // Before the view is built the adapter is null, and only list and templist are refreshed.
        if (this.songlistAdapter != null) {
            this.values.clear();
            this.values.addAll(this.list);
            this.songlistAdapter.setItems(this.values);
            refreshWithAds(this.values);
        }
    }
}
