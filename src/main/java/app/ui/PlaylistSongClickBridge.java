/*
 * Starts playback when a song in the open playlist is tapped. It records the tapped song as the
 * selected and current song and loads the whole playlist into MyPlayerService's shared song list.
 * It then starts that service with the tapped index, dispatches a play action, refreshes the list
 * and reveals the bottom player.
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

public class PlaylistSongClickBridge implements AlbumSongListener {
    public final PlaylistSongFragment fragment;

    public PlaylistSongClickBridge(PlaylistSongFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSongClick(int songPosition) {
        PlaylistSongFragment outerFragment = this.fragment;

        // songPosition indexes the song list of the playlist at the fragment's position.
        PlaylistSongFragment.selectedSong = outerFragment.playlists.get(outerFragment.position).songs.get(songPosition);

        // A song whose mid is 0 is ignored: nothing is recorded, started or shown.
        if (PlaylistSongFragment.selectedSong.getMid() != 0) {
            MainActivity.currentSong = PlaylistSongFragment.selectedSong;
            RingtoneUtils2.currentSong = PlaylistSongFragment.selectedSong;

            // Ensure an Activity context is used
            Activity fragmentActivity = (Activity) outerFragment.requireContext();
            // getParent() is null unless the activity is embedded in another one, so the
            // fragment's own context is used in that case.
            Activity activity = fragmentActivity.getParent();
            if (activity == null) {
                activity = (Activity) outerFragment.getContext();
            }

            ContextWrapper contextWrapper = new ContextWrapper(activity);
            Intent intent = new Intent(outerFragment.mainActivity, MyPlayerService.class);
            // The queue is replaced rather than appended to, so the "position song" index points
            // into exactly this playlist; tapping the third song sends 2.
            MyPlayerService.songList.clear();
            MyPlayerService.songList.addAll(outerFragment.playlists.get(outerFragment.position).songs);

            intent.putExtra("position song", songPosition);
            intent.putExtra("action next", "listclick");
            contextWrapper.startService(intent);

            ActionDispatcher.dispatch(outerFragment.mainActivity, "action play", "");
            outerFragment.adapter.notifyDataSetChanged();
            MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
        }
    }
}
