/*
 * Starts playback of a tapped song in the favorites list. It copies the fragment's songs into the
 * player service's static list and starts MyPlayerService with the tapped position and a
 * "listclick" action. It then dispatches a play action, refreshes the list and reveals the bottom
 * player bar.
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
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;

public class SongClickListener2 implements AlbumSongListener {
      public final FavoriteFragment fragment;

      public SongClickListener2(FavoriteFragment fragment) {
        this.fragment = fragment;
      }

      @Override
      public void onSongClick(int position) {
        fragment.songs.size();
        MyPlayerService.songList.size();
        Song song = fragment.songs.get(position);

          // A song with mid 0 is ignored; a null entry skips these checks and carries on.
          if(song!=null){
              if(song.getMid()!=0){
                  if(fragment.songs.get(position).getMid()!=0){

                  }else{
                      return;
                  }
              }else{
                  return;
              }
          }

          RingtoneUtils2.currentSong = fragment.songs.get(position);
          // getParent is null unless the activity is embedded in another, so in that case the
          // fragment's own context is used.
          Activity activity = ((Activity) fragment.requireContext()).getParent();
          if (activity == null) {
              // Use the context if the parent is null
              activity = (Activity) fragment.getContext();
          }

          ContextWrapper contextWrapper = new ContextWrapper(activity);
          Intent intent = new Intent(fragment.mainActivity, MyPlayerService.class);
          // The service list is replaced before the intent is sent, so the passed position indexes
          // this copy of the fragment's songs.
          MyPlayerService.songList.clear();
          MyPlayerService.songList.addAll(fragment.songs);
          intent.putExtra("position song", position);
          intent.putExtra("action next", "listclick");
        contextWrapper.startService(intent);
          ActionDispatcher.dispatch(fragment.mainActivity, "action play", "");
          fragment.favoriteAdapter.notifyDataSetChanged();
          if(MainActivity.bottomPlayerLayout.getVisibility() ==View.GONE) {
              MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
          }

      }
}
