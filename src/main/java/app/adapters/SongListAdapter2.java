/*
 * Binds each Song into an album_songs_adapter row. The title is colored by whether the song
 * matches MainActivity.currentSong, and the row also shows the artist and album art that Glide
 * loads from the media-store album-art URI. The row tap and menu tap listeners are created on
 * every bind with that row's position. Other classes use the public fields: DialogConfirmListener
 * calls deleteListener.onDelete, and OpenTrimAction reads context and songs to start the trimmer.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongMenuCallback;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

public class SongListAdapter2 extends RecyclerView.Adapter {
    public List<Song> songs;
    public Context context;
    /**
     * Refreshed from MainActivity.currentSong on every bind; it stays null until a bind runs while
     * a song is set.
     */
    public Song playingSong = null;
    public AlbumSongListener songListener;
    public SongMenuCallback menuCallback;
    /**
     * DialogConfirmListener calls this with the row position to carry out a delete.
     */
    public ArtistClickHandler deleteListener;
    /**
     * The constructor casts the given context, so it must be a MainActivity.
     */
    public MainActivity activity;

    public SongListAdapter2(Context ctx, List<Song> songs, AlbumSongListener listener, SongMenuCallback menuCallback, ArtistClickHandler deleteListener) {
        context = ctx;
        this.songs = songs;
        activity = (MainActivity) ctx;
        this.songListener = listener;
        this.menuCallback = menuCallback;
        this.deleteListener = deleteListener;

    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;
        if (MainActivity.currentSong != null) {
            // If a song is already playing, set its color as current playing
            playingSong = MainActivity.currentSong;
            // Rows are matched by getMid; both branches set a color, so a recycled row drops a
            // highlight left by an earlier song.
            if (songs.get(position).getMid() == playingSong.getMid()) {
                // check if it's current playing or not
                viewHolder.titleView.setTextColor(Color.parseColor("#FFE943"));
            } else {
                viewHolder.titleView.setTextColor(Color.parseColor("#FFFFFF"));
            }
        }
        viewHolder.titleView.setText(songs.get(position).getSongTitle());
        viewHolder.artistView.setText(songs.get(position).getArtistName());
        RequestManager requestManager = Glide.with(context);
        String malbumid = songs.get(position).getMalbumid();
        long albumId = 0;
        // A null or non-numeric album id keeps 0 in the catch, because the parse is not
        // repeated.
        try {
            albumId = Long.parseLong(malbumid);
        } catch (Exception e) {
            final String s = e.getMessage();
            albumId = 0;
        }
        Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
        // Album id 7 gives .../albumart/7, and a failed parse gives .../albumart/0;
        // R.drawable.disc is shown while Glide loads, and the image is center-cropped.
        Uri finaluri = ContentUris.withAppendedId(sArtworkUri, albumId);
        RequestBuilder<Drawable> builder = requestManager.load(finaluri).apply(new RequestOptions().placeholder(R.drawable.disc).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().skipMemoryCache(true));
        DrawableTransitionOptions transition = new DrawableTransitionOptions();
        transition.crossFade();
        builder.transition(transition).into(viewHolder.albumArt);
        // Both listeners are rebuilt on each bind with the current position, so a recycled holder
        // never keeps the previous row's position.
        viewHolder.itemLayout.setOnClickListener(new SongClickListener(this, position));
        viewHolder.menuLayout.setOnClickListener(new LegacySongMenuListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.album_songs_adapter, parent, false);
        return new SongViewHolder(itemView);
    }

    /**
     * Inner holder that keeps only the art, title, artist, menu and item views; the other lookups
     * stay local to the constructor.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder {

        public ImageView albumArt;
        public TextView titleView;
        public TextView artistView;
        public RelativeLayout menuLayout;
        public LinearLayout itemLayout;

        public SongViewHolder(View itemView) {
            super(itemView);
            // layouts
            LinearLayout detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_detail);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
            // layout elements
            albumArt = (ImageView) itemView.findViewById(R.id.iv_song);
            ImageView menuImg = (ImageView) itemView.findViewById(R.id.iv_menu);
            titleView = (TextView) itemView.findViewById(R.id.tv_songname);
            artistView = (TextView) itemView.findViewById(R.id.tv_artistname);
            menuLayout = itemView.findViewById(R.id.rl_manu);
        }
    }
}
