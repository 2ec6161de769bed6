/*
 * Handles a delete request on a song row of the album list; the tapped row's song is recorded as
 * the fragment's targetSong. When a player exists and that song is the current one, it is handled
 * only while playing. Then it is dropped from the list and playback moves to the song that takes
 * its place, or a toast refuses when it is the only song, and its file is not deleted. A song that
 * is not the current one, or any song while no player exists, is removed from the list and its
 * file is passed to SongDeleter, which refreshes the adapter when it completes.
 */
package app.ui;

import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.io.File;

import app.listeners.ArtistClickHandler;
import app.ringtone.RingtoneUtils2;
import app.utils.SongDeleter;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.newservice.MyPlayerService;

public class DeleteSongListener implements ArtistClickHandler {
    public final AlbumSongFragment owner;

    /**
     * Registered by the fragment and passed unchanged to every SongDeleter this listener creates.
     */
    public final ActivityResultLauncher<IntentSenderRequest> launcher;

    public DeleteSongListener(AlbumSongFragment albumSongFragment, ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.owner = albumSongFragment;
        this.launcher = launcher;
    }

    @Override
    public void onDelete(int position) {
        AlbumSongFragment ownerFragment = owner;

        // Recorded before any branch, so the later mid comparisons and file lookups refer to the
        // tapped row even after it is removed from songs.
        ownerFragment.targetSong = ownerFragment.songs.get(position);

        // With no player instance the playing-song checks are skipped and the final branch removes
        // and deletes directly.
        if (MyPlayerService.player != null) {
            if (owner.targetSong != null) {
                // Songs are matched by mid, not by object identity.
                if (MainActivity.currentSong.getMid() == owner.targetSong.getMid()) {
                    if (MyPlayerService.player.isPlaying()) {
                        AlbumSongFragment ownerFragment1 = owner;

                        // The playing song can be removed only if another song remains to move
                        // playback to; otherwise the toast below refuses.
                        if (ownerFragment1.songs.size() > 1) {
                            ownerFragment1.targetSong = ownerFragment1.songs.get(position);
                            ownerFragment1.songs.remove(position);
                            // After removal the next song slides into the same index; if the
                            // removed song was last, playback wraps to the first. Example: three
                            // songs, deleting index 2 leaves two, 2 equals the size, so position
                            // becomes 0.
                            if (position == ownerFragment1.songs.size()) {
                                position = 0;
                            }
                            ownerFragment1.targetSong.getSongPath();

                            // Playback is switched when nothing is selected yet, or when the
                            // selected song and the target both have nonzero mids.
                            if (ownerFragment1.selectedSong == null
                                    || ownerFragment1.selectedSong.getMid() != 0 && ownerFragment1.targetSong.getMid() != 0) {

                                ownerFragment1.selectedSong = ownerFragment1.songs.get(position);
                                RingtoneUtils2.currentSong = ownerFragment1.selectedSong;


                                ContextWrapper cw = new ContextWrapper(ownerFragment1.mainActivity);

                                Intent playerIntent = new Intent(ownerFragment1.mainActivity, MyPlayerService.class);

                                // The service's shared queue is replaced with the shortened list
                                // so that the position extra indexes the same songs.
                                MyPlayerService.songList.clear();
                                MyPlayerService.songList.addAll(ownerFragment1.songs);
                                playerIntent.putExtra("position song", position);

                                playerIntent.putExtra("action next", "listclick");


                                cw.startService(playerIntent);

                                ownerFragment1.rv_adapter.notifyDataSetChanged();

                                if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE)
                                    MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
                            }
                        } else
                            Toast.makeText(ownerFragment1.mainActivity, ownerFragment1.getResources().getString(R.string.song_is_playing_cant_delete), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String name = owner.songs.get(position).getSongTitle();


                    // A song other than the current one is only dropped from the visible list
                    // here; its file is deleted further down.
                    owner.songs.remove(position);
                }


            }

            // Runs after every branch that has a player, so the count reflects whatever removal
            // happened above.
            String s = owner.songs.size() + " SONG";
            owner.tva_songsize.setText(s);
            File target = new File(owner.targetSong.getSongPath());
            // The current song's file is not passed to SongDeleter; only other songs reach the
            // delete below.
            if (MainActivity.currentSong.getMid() == owner.targetSong.getMid()) {
                if (MyPlayerService.player.isPlaying()) {

                    int songCount = owner.songs.size();
                }
            } else {
                AlbumSongFragment ownerFragment1 = owner;
                // Through the fragment's result launcher SongDeleter asks the user when needed.
                ownerFragment1.songDeleter = new SongDeleter(ownerFragment1.requireActivity(), target, launcher,
                        new SongDeleter.DeleteCompleteListener() {
                            @Override
                            public void onComplete() {
                                // Refresh the list once the file is deleted
                                owner.rv_adapter.notifyDataSetChanged();


                            }
                        }
                ) {};

                // The deleter is stored on the fragment before delete() starts it.
                owner.songDeleter.delete();
            }
        } else {
            File target = new File(owner.targetSong.getSongPath());


            // Removed from the list before the file is deleted; the adapter is refreshed only in
            // onComplete.
            owner.songs.remove(position);
            AlbumSongFragment ownerFragment1 = owner;
            ownerFragment1.songDeleter = new SongDeleter(ownerFragment1.requireActivity(), target, launcher,
                    new SongDeleter.DeleteCompleteListener() {
                        @Override
                        public void onComplete() {
                            // Refresh the list once the file is deleted
                            owner.rv_adapter.notifyDataSetChanged();


                        }
                    }
            ) {};

            owner.songDeleter.delete();
        }
    }
}
