/*
 * Plays an artist's song when its row is tapped. The tapped Song becomes the fragment's tempSong
 * and the ringtone helper's current song. The player service's queue is then replaced with the
 * artist's songs, and the service starts at that position.
 */
package app.ui;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;

import app.listeners.AlbumSongListener;
import app.ringtone.RingtoneUtils2;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

public class ArtistSongClickListener implements AlbumSongListener {
    public final ArtistSongFragment artistFragment;

    public ArtistSongClickListener(ArtistSongFragment fragment) {
        this.artistFragment = fragment;
    }

    @Override
    public void onSongClick(int songPos) {
        // Rows that are not Song objects, including null rows, are ignored.
        if (this.artistFragment.values.get(songPos) instanceof Song) {
            ArtistSongFragment fragment = this.artistFragment;
            fragment.tempSong = (Song) fragment.values.get(songPos);
            Song tempSong = (Song) this.artistFragment.values.get(songPos);
            // Songs whose media id is 0 are not played; both checks read the same object.
            if (tempSong == null || (tempSong.getMid() != 0 && this.artistFragment.tempSong.getMid() != 0)) {
                RingtoneUtils2.currentSong = this.artistFragment.tempSong;
                ContextWrapper contextWrapper = new ContextWrapper(this.artistFragment.mainActivity);
                Intent intent = new Intent(this.artistFragment.mainActivity, MyPlayerService.class);
                // The queue comes from artistSongs while the index comes from values, and
                // onViewCreated fills values from artistSongs in the same order. So position 3 in
                // the list is also song 3 in the queue.
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(this.artistFragment.artistSongs);
                intent.putExtra("position song", songPos);
                intent.putExtra("action next", "listclick");
                contextWrapper.startService(intent);
                // Redraws the rows and shows the bottom player if it was hidden.
                this.artistFragment.songListAdapter.notifyDataSetChanged();
                if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE) {
                    MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
