/*
 * Shows the device's albums in a three-column grid. When the network is available and a native
 * album ad unit id is set, it mixes native ads into the same list through Integer 0 placeholders
 * inserted at fixed intervals. On the first view creation an AdLoader fetches ads and
 * NativeAdLoadListener swaps placeholders for them; on later creations the ads kept in adItems are
 * placed at once. AlbumSpanSizeLookup reads the adapter to size items, and the static recyclerView
 * is cleared when the view is destroyed.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;

import app.ads.AdsHelper;
import app.adapters.AlbumAdapter;
import app.listeners.AlbumClickCallback;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.GetData;

public class AlbumFragment extends Fragment {

    public MainActivity activity;
    public AlbumAdapter adapter;
    public AlbumClickCallback clickListener;
    public ArrayList<Object> albums;
    /**
     * Native ads loaded so far. The list lives on the fragment instance, so it survives view
     * recreation and lets later onViewCreated calls reuse ads without a new load.
     */
    public ArrayList<Object> adItems;
    public String adUnitId = "";
    public static RecyclerView recyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        albums = GetData.getAlbumlist(activity);

        recyclerView = view.findViewById(R.id.rv_album);

        clickListener = new AlbumClickListener(this);

        adapter = new AlbumAdapter(getContext(), albums, clickListener);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                3);

        // The lookup queries fragment.adapter for view types, so the adapter must exist before
        // layout runs.
        layoutManager.setSpanSizeLookup(new AlbumSpanSizeLookup(this));


        recyclerView.setLayoutManager(layoutManager);
        GetData.getAlbumlist(activity).size();
        albums.size();
        recyclerView.setAdapter(adapter);
        if (AdsHelper.isNetworkAvailable(activity)) {
            ArrayList<Object> songList = albums;
            if (AdsHelper.nativeAlbumListId != null) {
                if (!AdsHelper.nativeAlbumListId.equalsIgnoreCase("")) {
                    if (adItems == null) {
                        adItems = new ArrayList<>();
                    }
                    // Insert placeholder entries into the list where ads will be shown
                    int npos = 9;
                    // The counter starts at 9 and resets at 15, and the size is re-read each pass
                    // as the list grows. Placeholders therefore land at indices 6, 21, 36 and so
                    // on, with 14 albums between each pair. A list of six or fewer albums gets
                    // none.
                    for (int i = 0; i < songList.size(); i++) {
                        if (npos == 15) {
                            // placeholder, replaced by a native ad once one is available
                            songList.add(i, 0);
                            npos = 0;
                        }
                        npos++;
                    }
                    // adItems was just created if it was null, so the first time this branch loads
                    // ads; the else branch runs only when earlier ads are kept.
                    if (adItems != null && adItems.size() <= 0) {
                        songList.size();
                        AdLoader adLoader = new AdLoader.Builder(activity, AdsHelper.nativeAlbumListId).forNativeAd(new NativeAdLoadListener(this, songList))
                                .withAdListener(new AlbumAdListener(this))
                                .build();
                        // Requests up to two native ads. Each loaded ad goes to
                        // NativeAdLoadListener, which edits songList, the same list the adapter
                        // shows.
                        adLoader.loadAds(new AdRequest.Builder().build(), 2);
                    } else {
                        int npos2 = 9;
                        // Walks the same 6, 21, 36 positions as the insertion loop and replaces
                        // each Integer placeholder with a randomly chosen kept ad. nextInt needs a
                        // positive bound, which holds because this branch requires a non-empty
                        // adItems.
                        for (int i = 0; i < songList.size(); i++) {
                            if (npos2 == 15) {
                                if (songList.get(i) instanceof Integer) {
                                    songList.remove(i);
                                    Random random = new Random();
                                    int pos = random.nextInt(adItems.size());
                                    adItems.size();
                                    songList.add(i, adItems.get(pos));
                                }
                                npos2 = 0;
                            }
                            npos2++;
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        songList.size();
                    }
                }
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static field lets go of this view, so it does not keep a finished screen.
        recyclerView = null;
    }
}
