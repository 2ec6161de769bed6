/*
 * Lists songs that can be added to a playlist and wires each row's add area to an
 * AddSongClickListener. That listener reads songs, addedSongs and playlist straight from this
 * adapter. It appends the tapped song to addedSongs, saves the playlist and removes the row from
 * songs, so both classes share and change these public lists.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import media.audio.musicplayer.R;
import media.audio.musicplayer.models.Song;
import playlist.PlayListEntity;

public class AddSongAdapter extends RecyclerView.Adapter {

    public PlayListEntity playlist;
    public Context context;
    public Song currentSong = null;
    /**
     * addedSongs starts with the playlist's stored songs, so its saved list holds those and not
     * only the songs added through this instance.
     */
    public List<Song> songs, addedSongs = new ArrayList<>();

    /**
     * addedSongs is not filled here and begins empty. The songs list is kept by reference, so rows
     * removed by a tap also leave the caller's list.
     */
    public AddSongAdapter(Context context, List<Song> songs, PlayListEntity entity) {
        this.context = context;
        this.songs = songs;
        this.playlist = entity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.add_song_adapter, parent, false);
        return new AddSongViewHolder(view);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AddSongViewHolder noteViewHolder = (AddSongViewHolder) holder;
        // currentSong ends up holding the song of whichever row was bound last, not a selected
        // song.
        currentSong = songs.get(position);
        noteViewHolder.titleView.setText(currentSong.getSongTitle());
        noteViewHolder.artistView.setText(currentSong.getArtistName());
        // Every row shows the same disc drawable; no per-album artwork is loaded.
        noteViewHolder.thumbnail.setImageResource(R.drawable.disc);
        noteViewHolder.addLayout.setOnClickListener(new AddSongClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public class AddSongViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView titleView, artistView;
        public RelativeLayout addLayout;

        public AddSongViewHolder(@NonNull View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_adsong);
            titleView = view.findViewById(R.id.tv_adsongname);
            artistView = view.findViewById(R.id.tv_adartistname);
            addLayout = view.findViewById(R.id.rl_ad_add);
        }
    }
}
