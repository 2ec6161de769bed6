/*
 * Plays the song tapped in the track list. The tapped position indexes the fragment's values, but
 * the service gets templist as its shared songList along with the song's index in templist, so
 * playback order follows templist. Afterwards a play action is dispatched, the adapter is
 * refreshed and the bottom player is made visible on every accepted tap.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.listeners.AlbumSongListener;
import app.util.ActionDispatcher;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import app.ringtone.RingtoneUtils2;

public class SongClickListener3 implements AlbumSongListener {
    public final TrackFragment fragment;

    public SongClickListener3(TrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongClick(int position) {

        // Out-of-range positions and non-Song entries in values are ignored without feedback.
        if (fragment.values != null && fragment.values.size() > position) {
            if (fragment.values.get(position) instanceof Song) {
                Song song = (Song) fragment.values.get(position);

                MainActivity.currentSong = null;
                RingtoneUtils2.currentSong = song;
                Activity activity = ((Activity) fragment.getContext()).getParent();
                if (activity == null) activity = (Activity) fragment.getContext();

                android.content.ContextWrapper contextWrapper = new android.content.ContextWrapper(activity);
                Intent serviceIntent = new Intent(fragment.activity, MyPlayerService.class);
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(fragment.templist);

                // indexOf returns -1 when the song is in values but not in templist, and that -1
                // is passed to the service unchanged.
                serviceIntent.putExtra("position song", fragment.templist.indexOf(song));
                serviceIntent.putExtra("action next", "listclick");
                contextWrapper.startService(serviceIntent);
                ActionDispatcher.dispatch(fragment.activity, "action play", "");


                fragment.songlistAdapter.notifyDataSetChanged();
                MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
