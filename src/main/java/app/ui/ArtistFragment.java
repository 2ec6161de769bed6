/*
 * Shows the artist list in a three-column grid. onViewCreated reads the list from GetData into
 * artists and hands it, with an ArtistClickBridge, to a MixedListAdapter. ArtistSpanSizeLookup
 * reads this fragment's adapter to decide how many columns each item spans.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.List;

import app.adapters.MixedListAdapter;
import app.listeners.ArtistClickListener;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.database.PlayListDatabase;
import media.audio.musicplayer.models.GetData;

public class ArtistFragment extends Fragment {

    public MainActivity activity;
    /**
     * Typed as Object because MixedListAdapter receives the raw mixed list and assigns each entry
     * a view type, which the span lookup then reads.
     */
    public List<Object> artists;
    public MixedListAdapter adapter;
    public ArtistClickListener listener;
    public RecyclerView artistView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The cast requires the host to be a MainActivity; the activity is later used to open the
        // playlist database.
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_artist, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RoomDatabase.Builder<PlayListDatabase> builder = Room.databaseBuilder(this.activity, PlayListDatabase.class, "playlist");
        builder.allowMainThreadQueries();
        PlayListDatabase database = PlayListDatabase.getInstance(builder);
        this.listener = new ArtistClickBridge(this);
        this.artistView = (RecyclerView) view.findViewById(R.id.ar_recycler);
        this.artistView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        // The lookup reads this.adapter, which is assigned a few lines below, before the
        // RecyclerView first asks for span sizes during layout.
        gridLayoutManager.setSpanSizeLookup(new ArtistSpanSizeLookup(this));
        this.artistView.setLayoutManager(gridLayoutManager);
        this.artists = GetData.getArtistList(getActivity());
        this.adapter = new MixedListAdapter(this.artists, getContext(), this.listener);
        this.artistView.setAdapter(this.adapter);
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
