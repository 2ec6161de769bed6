package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import callbacks.AlbumSongListener;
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
    public void onItemClick(int position) {

        // Positions beyond the list, or a null list, are ignored.
        if (adapter.items != null && adapter.items.size() > position) {
            if (adapter.items.get(position) instanceof Song) {
                Song song = (Song) adapter.items.get(position);

                MainActivity.currentSong = null;
                RingtoneUtils2.currentSong = song;
                Activity activity = ((Activity) adapter.getContext()).getParent();
                if (activity == null) activity = (Activity) adapter.getContext();

                android.content.ContextWrapper contextWrapper = new android.content.ContextWrapper(activity);
                Intent serviceIntent = new Intent(adapter.activity, MyPlayerService.class);
                MyPlayerService.songList.clear();
                // The position comes from items, but the service list is built from songs. The
                // index only lines up while both lists hold the same songs in the same order.
                MyPlayerService.songList.addAll(adapter.songs);

                serviceIntent.putExtra("position song", position);
                serviceIntent.putExtra("action next", "listclick");
                contextWrapper.startService(serviceIntent);
                Analytics.logEvent(adapter.activity, "action play", "");


                adapter.adapter.a.b();
                // The player bar is shown on every play, whatever its previous visibility.
                MainActivity.bottomPlayerLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
