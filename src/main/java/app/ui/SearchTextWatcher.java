package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import media.audio.musicplayer.models.Song;

public class SearchTextWatcher implements TextWatcher {
    public final TrackFragment owner;

    public SearchTextWatcher(TrackFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TrackFragment fragment = owner;
        // Each change filters list, not the previous result, so removing characters widens the
        // results again.
        List<Song> filteredList = fragment.filterSongs(fragment.list, s.toString());
        fragment.templist.clear();
        fragment.templist.addAll(filteredList);
        fragment.values.clear();
        fragment.values.addAll(filteredList);
        // The adapter gets its own list instead of fragment.items, so changes made through
        // refreshWithAds on it stay separate from values.
        ArrayList<Object> newData = new ArrayList<>();
        newData.addAll(filteredList);

        fragment.songlistAdapter.items = newData;
        fragment.songlistAdapter.notifyDataSetChanged();
        fragment.refreshWithAds(newData);


        // The list is hidden when nothing matches.
        if (fragment.templist.isEmpty()) {
            fragment.songlisttrack.setVisibility(View.GONE);
        } else {
            fragment.songlisttrack.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }
}
