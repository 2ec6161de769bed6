/*
 * Shows playlists in a RecyclerView, each row giving the playlist title and a count of its songs.
 * A tap opens the playlist's songs through PlaylistOpenClickListener and a long press offers
 * deletion through PlaylistLongClickListener. Both listeners get this adapter and the row
 * position. The list is kept by reference, and DeletePlaylistConfirmListener removes entries from
 * it directly.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;

import playlist.PlayListEntity;

public class PlaylistAdapter extends RecyclerView.Adapter {
    public MainActivity activity;
    public PlaylistSelectListener listener;
    public List<PlayListEntity> playlists;

    /**
     * Declares no methods; PlaylistOpenClickListener casts this listener to PlaylistFragment, so
     * the object passed in must be one.
     */
    public interface PlaylistSelectListener {
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public TextView playlistNameText, songCountText;

        public PlaylistViewHolder(View view) {
            super(view);
            ImageView playlistArt = (ImageView) view.findViewById(R.id.iv_playlist);
            this.songCountText = (TextView) view.findViewById(R.id.tv_total_songs);
            this.playlistNameText = (TextView) view.findViewById(R.id.tv_playlist_name);
        }
    }

    public PlaylistAdapter(Context context, List<PlayListEntity> list, PlaylistSelectListener playlistSelectListener) {
        // The context must be a MainActivity, or the constructor throws ClassCastException.
        this.activity = (MainActivity) context;
        this.playlists = list;
        this.listener = playlistSelectListener;
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        PlaylistViewHolder playlistViewHolder = (PlaylistViewHolder) viewHolder;
        playlistViewHolder.playlistNameText.setText(this.playlists.get(position).title);
        // For a playlist of 3 songs and a songs string of "Songs", the count line reads "3 Songs".
        playlistViewHolder.songCountText.setText("" + this.playlists.get(position).songs.size() + " " + this.activity.getResources().getString(R.string.songs));
        // Both listeners keep the position bound here, so they act on whatever entry sits at that
        // index when they fire.
        playlistViewHolder.itemView.setOnClickListener(new PlaylistOpenClickListener(this, position));
        playlistViewHolder.itemView.setOnLongClickListener(new PlaylistLongClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PlaylistViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.playlist_adapter, viewGroup, false));
    }
}
