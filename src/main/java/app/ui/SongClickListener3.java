package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.listeners.AlbumSongListener;
import app.util.ActionDispatcher;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;
import media.audio.musicplayer.newservice.MyPlayerService;
import app.ringtone.RingtoneUtils2;

public class SongClickListener3 implements AlbumSongListener {
    public final TrackFragment adapter;

    public SongClickListener3(TrackFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSongClick(int position) {

        // Positions beyond the list, or a null list, are ignored.
        if (adapter.values != null && adapter.values.size() > position) {
            if (adapter.values.get(position) instanceof Song) {
                Song song = (Song) adapter.values.get(position);

                MainActivity.currentSong = null;
                RingtoneUtils2.currentSong = song;
                Activity activity = ((Activity) adapter.getContext()).getParent();
                if (activity == null) activity = (Activity) adapter.getContext();

                android.content.ContextWrapper contextWrapper = new android.content.ContextWrapper(activity);
                Intent serviceIntent = new Intent(adapter.activity, MyPlayerService.class);
                MyPlayerService.songList.clear();
                MyPlayerService.songList.addAll(adapter.templist);

                serviceIntent.putExtra("position song", adapter.templist.indexOf(song));
                serviceIntent.putExtra("action next", "listclick");
                contextWrapper.startService(serviceIntent);
                ActionDispatcher.dispatch(adapter.activity, "action play", "");


                adapter.songlistAdapter.notifyDataSetChanged();
                // The player bar is shown on every play, whatever its previous visibility.
                MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
