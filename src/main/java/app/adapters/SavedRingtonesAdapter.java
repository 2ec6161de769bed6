/*
 * Lists songs in a RecyclerView and can make one of them the default ringtone. Each row shows the
 * song title with a fixed subtitle. A row tap goes to AlbumItemClickListener and the menu area to
 * AlbumViewHolderClickListener, each given this adapter and the row position. setAsRingtone takes
 * two paths by API level. From 23 up it hands RingtoneUtils2 a media-store URI built from the
 * song's id. Below that it inserts a media-store row for the file and sets the returned URI as the
 * default ringtone.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.SavedRingtonesActivity;
import media.audio.musicplayer.models.Song;

import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.ringtone.RingtoneUtils2;

public class SavedRingtonesAdapter extends RecyclerView.Adapter {
    public Activity savedRingtonesActivity;
    public AlbumSongListener songCallback;
    public List<Song> songs;
    public ArtistClickHandler artistClickHandler;

    public class RingtoneViewHolder extends RecyclerView.ViewHolder {
        public TextView song_title;
        public TextView song_artist;
        public RelativeLayout songMenu;
        public LinearLayout item_view;

        public RingtoneViewHolder(View itemView) {
            super(itemView);
            LinearLayout ll_detail = itemView.findViewById(R.id.ll_detail);
            ImageView song_image = itemView.findViewById(R.id.iv_song);
            song_title = itemView.findViewById(R.id.tv_songname);
            song_artist = itemView.findViewById(R.id.tv_artistname);
            songMenu = itemView.findViewById(R.id.rl_manu);
            item_view = itemView.findViewById(R.id.ll_item);
            ImageView menu_btn = itemView.findViewById(R.id.iv_menu);
        }
    }

    /**
     * The activity is stored as a plain Activity and serves as inflater context and as context for
     * toasts and the content resolver.
     */
    public SavedRingtonesAdapter(SavedRingtonesActivity context, List<Song> list, AlbumSongListener songCallback, ArtistClickHandler artistClickHandler) {
        this.savedRingtonesActivity = context;
        this.songs = list;
        this.songCallback = songCallback;
        this.artistClickHandler = artistClickHandler;
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        RingtoneViewHolder holder = (RingtoneViewHolder) viewHolder;
        holder.song_title.setText(this.songs.get(position).getSongTitle());
        // Each row shows the same fixed line in the artist slot instead of the song's artist.
        holder.song_artist.setText("Music Player and Ringtone Maker");
        holder.item_view.setOnClickListener(new AlbumItemClickListener(this, position));
        holder.songMenu.setOnClickListener(new AlbumViewHolderClickListener(this, holder, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RingtoneViewHolder(LayoutInflater.from(this.savedRingtonesActivity).inflate(R.layout.album_songs_adapter, parent, false));
    }

    public void setAsRingtone(int position) {
        if (Build.VERSION.SDK_INT >= 23) {
            Uri pickedUri = Uri.parse("content://media/external/audio/media/" + this.songs.get(position).getMid());
            RingtoneUtils2.setRingtone(this.savedRingtonesActivity, pickedUri);
            return;
        }
        // Older devices: register the file in the media store and mark it as a ringtone
        File file = new File(this.songs.get(position).getSongPath());
        ContentValues values = new ContentValues();
        values.put("_data", this.songs.get(position).getSongPath());
        values.put("title", this.songs.get(position).getSongTitle());
        // File.length returns 0 for a file that does not exist, so the size column can be 0.
        values.put("_size", Long.valueOf(file.length()));
        // The MIME type and artist are the same for every file, whatever its real format.
        values.put("mime_type", "audio/m4a");
        values.put("artist", "My Ringtones");
        values.put("is_ringtone", true);
        values.put("is_notification", false);
        values.put("is_alarm", false);
        values.put("is_music", false);
        // getContentUriForPath gives the external audio table for paths under external storage and
        // the internal one otherwise.
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(this.songs.get(position).getSongPath());
        // The type value 1 is RingtoneManager.TYPE_RINGTONE. The URI returned by insert is passed
        // straight through once it is known not to be null.
        Uri ringtoneUri = this.savedRingtonesActivity.getContentResolver().insert(newUri, values);
        // insert returns null when the row cannot be created; the user then sees an error toast
        // and the default ringtone is left unchanged.
        if (ringtoneUri == null) {
            Toast.makeText(this.savedRingtonesActivity, this.savedRingtonesActivity.getResources().getString(R.string.some_error_occurred), Toast.LENGTH_SHORT).show();
            return;
        }
        RingtoneManager.setActualDefaultRingtoneUri(this.savedRingtonesActivity, RingtoneManager.TYPE_RINGTONE, ringtoneUri);
        Activity activity = this.savedRingtonesActivity;
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, activity.getResources().getString(R.string.ringtone_set_success), 0).show();
    }
}
