/*
 * Shows a playlist's songs with album art, title and artist, and highlights the track MainActivity
 * marks as current. Row taps and the menu area go to ItemClickListener and SongRowClickListener,
 * each given this adapter and the bound position. Helpers such as DeleteSongListener and
 * CutSongAction reach back into the public songs, activity and listener fields. shareSong sends a
 * song file to other apps through a FileProvider.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;
import java.util.List;
import java.util.Objects;

import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongRemoveListener;
import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

public class PlaylistSongAdapter extends RecyclerView.Adapter {

    public MainActivity activity;
    public List<Song> songs;
    /**
     * Three callbacks supplied by the caller. DeleteSongListener calls removeListener.onDelete
     * with a row position.
     */
    public SongRemoveListener removeFromPlaylistListener;
    public AlbumSongListener songClickListener;
    public ArtistClickHandler removeListener;

    public PlaylistSongAdapter(@NonNull Context context, List<Song> songs,
                               SongRemoveListener removeFromPlaylistListener,
                               AlbumSongListener songClickListener, ArtistClickHandler removeListener) {
        // The context must be a MainActivity; the cast throws ClassCastException for any other
        // Context.
        this.activity = (MainActivity) context;
        this.songs = songs;
        this.removeFromPlaylistListener = removeFromPlaylistListener;
        this.songClickListener = songClickListener;
        this.removeListener = removeListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_playlist_adapter, parent, false);
        return new PlaylistSongViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PlaylistSongViewHolder noteViewHolder = (PlaylistSongViewHolder) holder;
        MainActivity activity1 = activity;
        // A null activity fails here with a NullPointerException carrying this message, before
        // Glide is called.
        Objects.requireNonNull(activity1,
                "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.with(activity1);
        String albumId = songs.get(position).getMalbumid();
        long parsedAlbumId;
        // A null or non-numeric album id becomes 0; for example, "12a" gives 0 and "12" gives 12.
        try {
            parsedAlbumId = Long.parseLong(albumId);
        } catch (Exception e) {
            e.getMessage();
            parsedAlbumId = 0;
        }
        String athumnail = "content://media/external/audio/albumart";
        Uri uri = ContentUris.withAppendedId(Uri.parse(athumnail), parsedAlbumId);
        requestManager
                .load(uri)
                .placeholder(R.drawable.disc)
                .into(noteViewHolder.thumbnail);
        noteViewHolder.titleView.setText(songs.get(position).getSongTitle());
        noteViewHolder.artistView.setText(songs.get(position).getArtistName());

        // The highlight applies only when a song is current: a matching id turns the title yellow
        // and any other id turns it white. With no current song the color is left unchanged.
        if (null != MainActivity.currentSong) {
            if (MainActivity.currentSong.getMid() == (songs.get(position).getMid())) {
                noteViewHolder.titleView.setTextColor(Color.parseColor("#FFE943"));
            } else {
                noteViewHolder.titleView.setTextColor(Color.WHITE);
            }
        }

        // Both listeners capture the position at bind time.
        noteViewHolder.itemView.setOnClickListener(new ItemClickListener(this, position));
        noteViewHolder.menuLayout.setOnClickListener(new SongRowClickListener(this, noteViewHolder, position));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    /** Opens the share chooser for the song file; app-open ads stay off unless it fails to open. */
    public void shareSong(File file) {
        try {
            // App-open ads are switched off before the app hands off to the chooser, and are
            // turned back on only if building or starting the intent throws.
            AppOpenManager.getInstance().canShowAd = false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            // setFlags replaces all flags; the read grant lets the receiving app open the content
            // URI.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".provider". A FileProvider with that
            // authority has to cover the file's location, or getUriForFile throws
            // IllegalArgumentException and control lands in the catch.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " Created By : " + activity.getPackageName());
            activity.startActivity(Intent.createChooser(intent, "Share music via"));
        } catch (Exception e) {
            AppOpenManager.getInstance().canShowAd = true;
            e.printStackTrace();
        }
    }

    public class PlaylistSongViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView, artistView;
        public RelativeLayout menuLayout;

        public PlaylistSongViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_pl_song);
            titleView = view.findViewById(R.id.tv_pl_song);
            artistView = view.findViewById(R.id.tv_pl_artist);
            menuLayout = view.findViewById(R.id.rl_pl_manu);
        }
    }
}
