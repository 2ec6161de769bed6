/*
 * Starts playback of an artist's songs from the first one when a play-all view is clicked. The
 * click copies the fragment's artistSongs into the service's shared static songList and marks the
 * first song as current in RingtoneUtils2. It then starts MyPlayerService at position 0 with the
 * list-click action, dispatches a play action, refreshes the adapter and shows the bottom player.
 */
package app.ui;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import app.ringtone.RingtoneUtils2;
import app.util.ActionDispatcher;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

public class PlayAllClickListener2 implements View.OnClickListener {
    public final ArtistSongFragment fragment;

    public PlayAllClickListener2(ArtistSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // songList is replaced before the empty check, so a click with no artist songs leaves the
        // service list empty and starts nothing.
        MyPlayerService.songList.clear();
        MyPlayerService.songList.addAll(fragment.artistSongs);
        if (!fragment.artistSongs.isEmpty()) {
            Song lastSong = RingtoneUtils2.currentSong;
            // && binds tighter than ||, so playback starts when no song is current, or when both
            // the current song and the first artist song have a nonzero mid; a current song with
            // mid 0 blocks it.
            if (lastSong == null || lastSong.getMid() != 0 && fragment.artistSongs.get(0).getMid() != 0) {
                RingtoneUtils2.currentSong = fragment.artistSongs.get(0);
                // The service is started through the parent activity when the fragment's activity
                // is embedded in one, otherwise through the fragment's own activity.
                Activity parent = ((Activity) fragment.requireContext()).getParent();
                Activity activity = parent == null ? (Activity) fragment.getContext() : parent;
                ContextWrapper contextWrapper = new ContextWrapper(activity);
                Intent serviceIntent = new Intent(fragment.mainActivity, MyPlayerService.class);
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(fragment.artistSongs);
                // Index 0 is the first entry of the list just copied into songList.
                serviceIntent.putExtra("position song", 0);
                serviceIntent.putExtra("action next", "listclick");
                contextWrapper.startService(serviceIntent);
                ActionDispatcher.dispatch(fragment.mainActivity, "action play", "");
                fragment.songListAdapter.notifyDataSetChanged();
                if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE) {
                    MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
