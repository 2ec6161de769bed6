/*
 * Decides what happens when the user deletes a row from a playlist. The chosen song is found in
 * the fragment's current playlist and compared by media id with MainActivity's current song. It is
 * then either kept, with playback restarted or a toast shown, or removed from the playlist and
 * handed to SongDeleter with the fragment's result launcher. The completion callback switches
 * between the empty view and the list, and the fragment's playlists, position, adapter, emptyView,
 * songList and songDeleter fields are read and written directly.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;

import java.io.File;
import java.util.ArrayList;

import app.listeners.ArtistClickHandler;
import app.util.ActionDispatcher;
import app.utils.SongDeleter;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import utils.DurationFormatter;

/**
 * Handles deleting a song from the currently shown playlist of a PlaylistSongFragment, while keeping
 * playback consistent if the song being deleted is the one playing.
 */
public class SongDeleteHandler implements ArtistClickHandler {
    /**
     * Launcher registered by the fragment, passed on to each SongDeleter for intent-sender
     * requests.
     */
    public final ActivityResultLauncher<IntentSenderRequest> deleteSongResult;
    public final PlaylistSongFragment songFragment;

    public SongDeleteHandler(PlaylistSongFragment fragment, ActivityResultLauncher<IntentSenderRequest> launcher) {
        this.songFragment = fragment;
        this.deleteSongResult = launcher;
    }

    @Override
    public void onDelete(int songPos) {
        // The chosen song is kept in a static field, so it is shared by every PlaylistSongFragment
        // instance.
        PlaylistSongFragment.selectedSong = this.songFragment.playlists.get(this.songFragment.position).songs.get(songPos);
        if (MyPlayerService.player != null) {
            Song song = PlaylistSongFragment.selectedSong;
            if (song != null) {
                song.getMid();
                // This branch runs when the song being deleted is the current one, it is playing,
                // the playlist has more than one song, and its id is not 0. The playlist then
                // becomes the service queue and playback restarts at that song's index in it.
                if (MainActivity.currentSong.getMid() == PlaylistSongFragment.selectedSong.getMid() && MyPlayerService.player.isPlaying() && this.songFragment.playlists.get(this.songFragment.position).songs.size() > 1 && PlaylistSongFragment.selectedSong.getMid() != 0) {
                    MainActivity.currentSong = PlaylistSongFragment.selectedSong;
                    Context context = this.songFragment.requireContext();
                    // getParent returns the embedding activity or null; when it is null, the
                    // fragment's own context, cast to Activity, is used.
                    Activity activity = ((Activity) context).getParent();
                    if (activity == null) {
                        activity = (Activity) this.songFragment.getContext();
                    }
                    ContextWrapper contextWrapper = new ContextWrapper(activity);
                    Intent intent = new Intent(this.songFragment.requireContext(), MyPlayerService.class);
                    // The index that DurationFormatter.findPosition finds for the current song in
                    // the playlist is sent to the service with the listclick action.
                    int position = DurationFormatter.findPosition(MainActivity.currentSong, (ArrayList) this.songFragment.playlists.get(this.songFragment.position).songs);
                    MyPlayerService.songList.clear();
                    MyPlayerService.songList.addAll(this.songFragment.playlists.get(this.songFragment.position).songs);
                    intent.putExtra("position song", position);
                    intent.putExtra("action next", "listclick");
                    contextWrapper.startService(intent);
                    ActionDispatcher.dispatch(this.songFragment.mainActivity, "action play", "");
                    this.songFragment.adapter.notifyDataSetChanged();
                    MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
                }
            }
            // A song with the current song's id, playing or paused, is never removed here, and
            // that includes the song just restarted above. Only a playing one-song playlist gets
            // the song_is_playing_cant_delete toast; a paused current song is kept silently.
            if (MainActivity.currentSong.getMid() == PlaylistSongFragment.selectedSong.getMid()) {
                if (MyPlayerService.player.isPlaying() && this.songFragment.playlists.get(this.songFragment.position).songs.size() == 1) {
                    Toast.makeText(this.songFragment.mainActivity, this.songFragment.getResources().getString(R.string.song_is_playing_cant_delete), Toast.LENGTH_SHORT).show();
                }
            } else {
                // removeSong runs before the file deletion starts, and the completion callback
                // then reads the playlist size afresh.
                this.songFragment.removeSong(PlaylistSongFragment.selectedSong);
                File file = new File(PlaylistSongFragment.selectedSong.getSongPath());
                this.songFragment.songDeleter = new SongDeleter(this.songFragment.requireActivity(), file, this.deleteSongResult, new SongDeleter.DeleteCompleteListener() {
                    @Override
                    public void onComplete() {
                        // A size of 0, for example after removing the last song, shows the empty
                        // view and hides the list; any other size shows the list.
                        if (SongDeleteHandler.this.songFragment.playlists.get(SongDeleteHandler.this.songFragment.position).songs.size() == 0) {
                            SongDeleteHandler.this.songFragment.emptyView.setVisibility(View.VISIBLE);
                            SongDeleteHandler.this.songFragment.songList.setVisibility(View.GONE);
                        } else {
                            SongDeleteHandler.this.songFragment.emptyView.setVisibility(View.GONE);
                            SongDeleteHandler.this.songFragment.songList.setVisibility(View.VISIBLE);
                        }
                        SongDeleteHandler.this.songFragment.adapter.notifyDataSetChanged();
                    }
                }) {
                };
                this.songFragment.songDeleter.delete();
            }
        } else {
            // With no player instance, the song is removed and deleted without any current-song
            // checks, and the completion handling matches the branch above.
            this.songFragment.removeSong(PlaylistSongFragment.selectedSong);
            File file2 = new File(PlaylistSongFragment.selectedSong.getSongPath());
            this.songFragment.songDeleter = new SongDeleter(this.songFragment.requireActivity(), file2, this.deleteSongResult, new SongDeleter.DeleteCompleteListener() {
                @Override
                public void onComplete() {
                    if (SongDeleteHandler.this.songFragment.playlists.get(SongDeleteHandler.this.songFragment.position).songs.size() == 0) {
                        SongDeleteHandler.this.songFragment.emptyView.setVisibility(View.VISIBLE);
                        SongDeleteHandler.this.songFragment.songList.setVisibility(View.GONE);
                    } else {
                        SongDeleteHandler.this.songFragment.emptyView.setVisibility(View.GONE);
                        SongDeleteHandler.this.songFragment.songList.setVisibility(View.VISIBLE);
                    }
                    SongDeleteHandler.this.songFragment.adapter.notifyDataSetChanged();
                }
            }) {
            };
            this.songFragment.songDeleter.delete();
        }
    }
}
