/*
 * Lists the user's playlists and a favorites entry with its song count. onViewCreated opens the
 * "playlist" Room database into the static database field, binds a PlaylistAdapter to playLists
 * and observes the DAO's playlist query through ListObserver. onResume re-reads the favorites and
 * shows how many there are. This fragment is the adapter's PlaylistSelectListener, while separate
 * listener classes handle swipe refresh, creating a playlist and opening favorites.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapters.PlaylistAdapter;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.Song;
import playlist.PlayListEntity;

public class PlaylistFragment extends Fragment implements PlaylistAdapter.PlaylistSelectListener {
    /**
     * Static, so any code can read it as PlaylistFragment.database; it is assigned in
     * onViewCreated, which runs before onResume reads it.
     */
    public static PlayListDatabase database;


    public PlaylistAdapter adapter;
    public MainActivity activity;
    public LinearLayout ll_new_playlist;

    public RecyclerView playlist_recycler;
    public SwipeRefreshLayout swipeRefreshLayout;


    public List<Song> songList;
    /**
     * Starts empty so the adapter can be built before the observed query delivers any playlists.
     */
    public List<PlayListEntity> playLists = new ArrayList();
    public String playListName;
    public LinearLayout ll_favorite;

    public TextView tv_favsize;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_playlist, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Queried on the main thread, which the builder allows; onResume runs each time the
        // fragment returns to the foreground, so the count is refreshed after favorites change
        // elsewhere.
        this.songList = database.playListDao().getFavorites();
        TextView textView = this.tv_favsize;
        // The view is only found in onViewCreated; the count is written as plain digits, e.g. "4".
        if (textView != null) {
            textView.setText(this.songList.size() + "");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RoomDatabase.Builder<PlayListDatabase> builder = Room.databaseBuilder(this.activity, PlayListDatabase.class, "playlist");
        builder.allowMainThreadQueries();
        database = PlayListDatabase.getInstance(builder);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipereferesh);
        this.playlist_recycler = (RecyclerView) view.findViewById(R.id.rv_playlist);
        TextView tvTool = (TextView) view.findViewById(R.id.tv_tool);
        this.ll_new_playlist = (LinearLayout) view.findViewById(R.id.ll_new_playlist);
        this.ll_favorite = (LinearLayout) view.findViewById(R.id.ll_favorites);
        this.tv_favsize = (TextView) view.findViewById(R.id.tv_favsize);
        // The recycler's size is declared independent of its content, so adapter changes do not
        // trigger a relayout of the recycler itself.
        this.playlist_recycler.setHasFixedSize(true);
        requireContext();
        this.playlist_recycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        this.adapter = new PlaylistAdapter(this.activity, this.playLists, this);
        this.playlist_recycler.setAdapter(this.adapter);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshListener(this));
        // The observer is tied to the activity's lifecycle rather than the fragment's view, so it
        // stays active as long as the activity is alive.
        database.playListDao().getPlayLists().observe(requireActivity(), new ListObserver(this));
        this.ll_new_playlist.setOnClickListener(new CreatePlaylistClickListener(this));
        this.ll_favorite.setOnClickListener(new ShowFavoriteClickListener(this));
    }

    @Override
    public void setMenuVisibility(boolean z) {
        super.setMenuVisibility(z);
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
    }
}
