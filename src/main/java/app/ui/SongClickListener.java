/*
 * Plays the tapped song of the album list. The tapped song becomes the fragment's selected song
 * and the shared ringtone song, and the whole list replaces the player service's queue.
 * MyPlayerService is then started with the tapped position and the list-click action, followed by
 * a play action, a row refresh and the bottom bar shown if hidden. When a song is already
 * selected, a tap does nothing unless both it and the tapped song have nonzero mids.
 */
package app.ui;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import app.listeners.AlbumSongListener;
import app.ringtone.RingtoneUtils2;
import app.util.ActionDispatcher;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.newservice.MyPlayerService;

public class SongClickListener implements AlbumSongListener {
    public final AlbumSongFragment fragment;

    public SongClickListener(AlbumSongFragment albumSongFragment) {
        fragment = albumSongFragment;
    }

    @Override
    public void onSongClick(int position) {
        if (fragment.selectedSong != null) {
            // Example: once a song with mid 0 is selected, every tap here does nothing, since
            // selectedSong only changes inside this guarded branch.
            if (fragment.selectedSong.getMid() != 0 && fragment.songs.get(position).getMid() != 0) {

                fragment.selectedSong = fragment.songs.get(position);

                RingtoneUtils2.currentSong = fragment.selectedSong;

                // getContext() must be an Activity or the cast throws; an embedded activity's
                // parent is preferred for starting the service.
                Activity activity = ((Activity) fragment.getContext()).getParent();
                if (activity == null) activity = (Activity) fragment.getContext();

                ContextWrapper cw = new ContextWrapper(activity);

                Intent playerIntent = new Intent(fragment.mainActivity, MyPlayerService.class);

                // The position extra indexes this copied list, so the queue is refilled from the
                // same songs before the service starts.
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(fragment.songs);
                playerIntent.putExtra("position song", position);

                playerIntent.putExtra("action next", "listclick");


                cw.startService(playerIntent);
                ActionDispatcher.dispatch(fragment.mainActivity, "action play", "");

                fragment.rv_adapter.notifyDataSetChanged();

                if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE)
                    MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
            }
        } else {

            // With nothing selected yet, the tapped song is played without any mid check.
            fragment.selectedSong = fragment.songs.get(position);

            RingtoneUtils2.currentSong = fragment.selectedSong;

            Activity activity = ((Activity) fragment.getContext()).getParent();
            if (activity == null) activity = (Activity) fragment.getContext();

            ContextWrapper cw = new ContextWrapper(activity);

            Intent playerIntent = new Intent(fragment.mainActivity, MyPlayerService.class);

            MyPlayerService.songList.clear();
            MyPlayerService.songList.addAll(fragment.songs);
            playerIntent.putExtra("position song", position);

            playerIntent.putExtra("action next", "listclick");


            cw.startService(playerIntent);
            ActionDispatcher.dispatch(fragment.mainActivity, "action play", "");

            fragment.rv_adapter.notifyDataSetChanged();

            if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE)
                MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
        }
    }
}
