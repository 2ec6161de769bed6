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
        String from = owner.trackTag;
        ((ArrayList) owner.filterSongs(owner.allSongs, s.toString())).size();
        TrackFragment fragment = owner;
        // Each change filters allSongs, not the previous result, so removing characters widens the
        // results again.
        List<Song> filteredList = fragment.filterSongs(fragment.allSongs, s.toString());
        fragment.songs.clear();
        fragment.songs.addAll(filteredList);
        fragment.items.clear();
        fragment.items.addAll(filteredList);
        // The adapter gets its own list instead of fragment.items, so changes made through
        // refreshWithAds on it stay separate from items.
        ArrayList<Object> newData = new ArrayList<>();
        newData.addAll(filteredList);

        fragment.adapter.items = newData;
        fragment.adapter.a.b();
        fragment.refreshWithAds(newData);


        // The list is hidden when nothing matches.
        if (fragment.songs.isEmpty()) {
            fragment.trackList.setVisibility(View.GONE);
        } else {
            fragment.trackList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void afterTextChanged(Editable editable) {

    }
}
