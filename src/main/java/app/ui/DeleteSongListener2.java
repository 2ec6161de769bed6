package app.ui;

import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import java.io.File;

import app.listeners.ArtistClickHandler;
import app.utils.SongDeleter;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.newservice.MyPlayerService;

public class DeleteSongListener2 implements ArtistClickHandler {

  // Declare the fragment and the ActivityResultLauncher as members
  public final FavoriteFragment fragment;
  public final ActivityResultLauncher launcher;

  // Initialize the members in the constructor
  public DeleteSongListener2(FavoriteFragment fragment, ActivityResultLauncher launcher) {
    this.fragment = fragment;
    this.launcher = launcher;
  }

  @Override
  public void onDelete(int position) {
    // Use the fragment to access the views and methods
    fragment.selectedSong = fragment.songs.get(position);
    if (MyPlayerService.player != null) {
      if (fragment.selectedSong != null) {
        fragment.selectedSong.getMid();
        if (MainActivity.currentSong.getMid() == fragment.selectedSong.getMid()
                && MyPlayerService.player.isPlaying()) {
          // Show a toast message
          Toast.makeText(fragment.mainActivity,
                          fragment.getResources().getString(R.string.song_is_playing_cant_delete),
                          Toast.LENGTH_SHORT)
                  .show();
          return;
        }
      }
      if (MainActivity.currentSong.getMid() == fragment.selectedSong.getMid()) {
        // Show a toast message
        if (MyPlayerService.player.isPlaying()
                && fragment.songs.size() == 1) {
          Toast.makeText(fragment.mainActivity,
                          fragment.getResources().getString(R.string.song_is_playing_cant_delete),
                          Toast.LENGTH_SHORT)
                  .show();
        }
        // the current song is never deleted
        return;
      }
    }

    // Remove the selected song from the list
    FavoriteFragment.removeSong(fragment, fragment.selectedSong, position);
    fragment.selectedSong.getSongTitle();
    // Construct the file path to be deleted
    File fileToDelete = new File(fragment.selectedSong.getSongPath());

    // Create a SongDeleter instance with the file path and the ActivityResultLauncher
    SongDeleter songDeleter =
            new SongDeleter(fragment.mainActivity, fileToDelete, launcher,
                    new SongDeleter.DeleteCompleteListener() {
                      @Override
                      public void onComplete() {
                        // Use the fragment to update the UI
                        if (fragment.songs.isEmpty()) {
                          // Hide favoriteRecycler and show emptyLayout
                          FavoriteFragment.favoriteRecycler.setVisibility(View.GONE);
                          FavoriteFragment.emptyLayout.setVisibility(View.VISIBLE);
                        } else {
                          // Show favoriteRecycler and hide emptyLayout
                          FavoriteFragment.favoriteRecycler.setVisibility(View.VISIBLE);
                          FavoriteFragment.emptyLayout.setVisibility(View.GONE);
                        }

                        fragment.favoriteAdapter.notifyDataSetChanged();
                      }
                    }) {};

    songDeleter.delete();
  }
}
