/*
 * Removes a song from an artist's list and deletes its file, with separate handling when that song
 * is the current one. onDelete reads the Song at the position in values, then branches on whether
 * a player exists, whether the song matches MainActivity.currentSong by mid, and whether the
 * player is playing. When the playing song is removed and others remain, the service is restarted
 * with artistSongs as its shared songList; if it is the only song, a toast refuses. File removal
 * goes through a SongDeleter stored in deleteTask and passed the launcher, and the adapter is
 * refreshed when it completes.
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
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

public class SongDeleteListener implements ArtistClickHandler {
    public final ArtistSongFragment fragment;
    public final ActivityResultLauncher<IntentSenderRequest> launcher;

    public SongDeleteListener(ArtistSongFragment fragment, ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.fragment = fragment;
        this.launcher = launcher;
    }

    @Override
    public void onDelete(int position) {
        // Positions holding anything other than a Song are ignored.
        if (!(fragment.values.get(position) instanceof Song)) return;
        fragment.selectedSong = (Song) fragment.values.get(position);
        // With no player, the else branch at the end removes the song from both lists and deletes
        // its file without any playback checks.
        if (MyPlayerService.player != null) {
            if (fragment.selectedSong != null) {
                // Songs are matched to the current one by mid, not by reference.
                if (MainActivity.currentSong.getMid() == fragment.selectedSong.getMid()) {
                    if (MyPlayerService.player.isPlaying()) {
                        if (fragment.values.size() > 1) {
                            int newPosition;
                            // Deleting the last row wraps to 0; otherwise the following song moves
                            // into the same row after removal, so position stays the index. With 5
                            // rows, deleting row 4 gives 0 and deleting row 2 gives 2.
                            if (position == fragment.values.size() - 1) {
                                newPosition = 0;
                            } else {
                                newPosition = position;
                            }
                            if (fragment.values.get(newPosition) instanceof Song) {
                                fragment.selectedSong = (Song) fragment.values.get(position);
                                // values is trimmed by index and artistSongs by object, so both
                                // lists lose the same song.
                                fragment.values.remove(position);
                                fragment.artistSongs.remove(fragment.selectedSong);
                                fragment.selectedSong.getSongPath();
                                // Same condition shape as the play-all click: the restart happens
                                // when nothing is current or when both mids are nonzero.
                                if (RingtoneUtils2.currentSong == null
                                        || RingtoneUtils2.currentSong.getMid() != 0
                                        && fragment.selectedSong.getMid() != 0) {
                                    RingtoneUtils2.currentSong = (Song) fragment.values.get(newPosition);
                                    ContextWrapper contextWrapper = new ContextWrapper(fragment.mainActivity);
                                    Intent serviceIntent = new Intent(fragment.mainActivity, MyPlayerService.class);
                                    MyPlayerService.songList.clear();
                                    MyPlayerService.songList.addAll(fragment.artistSongs);
                                    // newPosition is an index into values after removal, sent
                                    // alongside a songList filled from artistSongs.
                                    serviceIntent.putExtra("position song", newPosition);
                                    serviceIntent.putExtra("action next", "listclick");
                                    contextWrapper.startService(serviceIntent);
                                    fragment.songListAdapter.notifyDataSetChanged();
                                    if (MainActivity.bottomPlayerLayout.getVisibility() == View.GONE) {
                                        MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // Reached when the playing song is the only one.
                            Toast.makeText(fragment.mainActivity, fragment.getResources().getString(R.string.song_is_playing_cant_delete), Toast.LENGTH_SHORT).show();
                        }
                        fragment.selectedSong.getSongPath();
                    }
                } else {
                    fragment.selectedSong.getSongTitle();
                    // A song that is not the current one is removed from both lists here; its file
                    // is deleted further down.
                    fragment.values.remove(position);
                    fragment.artistSongs.remove(fragment.selectedSong);
                }
            }
            // The label is the listed song count followed by the song string, e.g. 12 songs gives
            // "12" plus that string.
            fragment.tvArSize.setText(fragment.values.size() + fragment.getResources().getString(R.string.song));
            // The File is built before the check below decides whether to delete it.
            File file = new File(fragment.selectedSong.getSongPath());
            // The current song is never handed to SongDeleter in this branch, whether or not it is
            // playing, so its file stays.
            if (MainActivity.currentSong.getMid() == fragment.selectedSong.getMid()) {
                if (MyPlayerService.player.isPlaying()) {
                    fragment.values.size();
                }
            } else {
                // The anonymous subclass body is empty, so SongDeleter runs as given; the listener
                // only refreshes the adapter on completion.
                fragment.deleteTask = new SongDeleter(fragment.requireActivity(), file, launcher, new SongDeleter.DeleteCompleteListener() {
                    @Override
                    public void onComplete() {
                        fragment.songListAdapter.notifyDataSetChanged();
                    }
                }) {
                };
                fragment.deleteTask.delete();
            }

        } else {
            // Rows are removed before the delete starts, so the list shrinks whatever the delete's
            // outcome; tvArSize is not updated on this path.
            File file = new File(fragment.selectedSong.getSongPath());
            fragment.values.remove(position);
            fragment.artistSongs.remove(fragment.selectedSong);
            fragment.deleteTask = new SongDeleter(fragment.requireActivity(), file, launcher, new SongDeleter.DeleteCompleteListener() {
                @Override
                public void onComplete() {
                    fragment.songListAdapter.notifyDataSetChanged();
                }
            }) {
            };
            fragment.deleteTask.delete();
        }
    }
}
