/*
 * Screen for picking songs to add to a playlist named by the "title" argument. onViewCreated opens
 * the Room playlist database and loads the device song list. It gives the adapter a new
 * PlayListEntity whose songs field is the selectedSongs list, so the adapter's taps build that
 * playlist. Songs of any stored playlist with the same title are preloaded into the adapter's
 * addedSongs. onResume reloads the song list once the view has been set up.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.List;

import app.adapters.AddSongAdapter;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.GetData;
import media.audio.musicplayer.models.Song;
import playlist.PlayListEntity;

public class AddSongFragment extends Fragment {
    /**
     * Static, so all instances, and other code reading AddSongFragment.database, share the last
     * database opened in onViewCreated.
     */
    public static PlayListDatabase database;
    public PlayListEntity songSelection;
    public List<Song> songs;
    public AddSongAdapter adapter;
    public RecyclerView recyclerView;
    public List<Song> selectedSongs;
    public MainActivity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_song, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both fields are set only in onViewCreated, so the first onResume after creation skips
        // the reload; later resumes refresh the adapter with the current song list.
        if (songs != null && adapter != null) {
            songs = GetData.getSongList(activity);
            // The cast throws ClassCastException if getSongList returns a List that is not an
            // ArrayList.
            adapter.songs = (ArrayList) songs;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoomDatabase.Builder<PlayListDatabase> builder = Room.databaseBuilder(activity, PlayListDatabase.class, "playlist");
        // Room rejects main-thread queries by default, and the getAll call below runs
        // synchronously on the main thread.
        builder.allowMainThreadQueries();
        database = PlayListDatabase.getInstance(builder);
        selectedSongs = new ArrayList<>();

        // Requires arguments with a "title" entry; getArguments returns null when none were set,
        // which throws here.
        String title = getArguments().getString("title");

        songSelection = new PlayListEntity();
        songSelection.title = title;
        songSelection.songs = selectedSongs;

        recyclerView = view.findViewById(R.id.rv_addsongs);
        songs = GetData.getSongList(activity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        adapter = new AddSongAdapter(requireContext(), songs, songSelection);
        // A playlist already saved under this title keeps its songs; a tap adds to them.
        for (PlayListEntity stored : database.playListDao().getAll()) {
            if (stored.title.equals(title)) adapter.addedSongs.addAll(stored.songs);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }
}
