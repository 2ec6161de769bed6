/*
 * Starts playback of the whole album list from its first song. A click copies the fragment's songs
 * into the player service's shared queue and marks the first song as selected and as the current
 * ringtone song. It starts MyPlayerService at position 0 with the list-click action, dispatches a
 * play action, refreshes the rows and reveals the bottom player bar. Both branches run these same
 * steps.
 */
package app.ui;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import app.ringtone.RingtoneUtils2;
import app.util.ActionDispatcher;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.newservice.MyPlayerService;

public class PlayAllClickListener implements View.OnClickListener {
    public final AlbumSongFragment fragment;

    public PlayAllClickListener(AlbumSongFragment albumSongFragment) {
        fragment = albumSongFragment;
    }

    @Override
    public void onClick(View v) {
        // With no songs, the queue is left as it is and nothing is started.
        if (fragment.songs.isEmpty()) {
            return;
        }

        // The queue is filled before the selection guard, so even when the guard skips playback
        // the service's list has already been replaced with this album.
        MyPlayerService.songList.clear();
        MyPlayerService.songList.addAll(fragment.songs);

        if(fragment.selectedSong != null) {
            // With a song already selected, playback starts only if both mids are nonzero. An
            // empty list never gets here.
            if (fragment.selectedSong.getMid() != 0 && fragment.songs.get(0).getMid() != 0) {

                fragment.selectedSong = fragment.songs.get(0);
                RingtoneUtils2.currentSong = fragment.selectedSong;


                // getContext() must be an Activity or the cast throws; an embedded activity's
                // parent is used to start the service, falling back to the fragment's own
                // activity.
                Activity activity = ((Activity) fragment.getContext()).getParent();
                if (activity == null) activity = (Activity) fragment.getContext();

                ContextWrapper cw = new ContextWrapper(activity);

                // The intent names the service through mainActivity, while the start request goes
                // through the wrapper around the chosen activity.
                Intent playerIntent = new Intent(fragment.mainActivity, MyPlayerService.class);

                // Filled again right before the start so that position 0 refers to the first song
                // of this album.
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(fragment.songs);
                // Position 0 is the first album song.
                playerIntent.putExtra("position song", 0);

                playerIntent.putExtra("action next", "listclick");


                cw.startService(playerIntent);
                // A separate play action is dispatched right after the service start request.
                ActionDispatcher.dispatch(fragment.mainActivity, "action play", "");

                fragment.rv_adapter.notifyDataSetChanged();

                // The bar is only shown here; a visible bar is left as it is.
                if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE)
                    MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
            }
        } else {

            // With no song selected yet, the first song is taken without any mid check.
            fragment.selectedSong = fragment.songs.get(0);
            RingtoneUtils2.currentSong = fragment.selectedSong;


            Activity activity = ((Activity) fragment.getContext()).getParent();
            if (activity == null) activity = (Activity) fragment.getContext();

            ContextWrapper cw = new ContextWrapper(activity);

            Intent playerIntent = new Intent(fragment.mainActivity, MyPlayerService.class);

            MyPlayerService.songList.clear();
            MyPlayerService.songList.addAll(fragment.songs);
            playerIntent.putExtra("position song", 0);

            playerIntent.putExtra("action next", "listclick");


            cw.startService(playerIntent);
            ActionDispatcher.dispatch(fragment.mainActivity, "action play", "");

            fragment.rv_adapter.notifyDataSetChanged();

            if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE)
                MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
        }
    }

}
