/*
 * Shows a song list in a RecyclerView with title, artist and album art, highlighting the song that
 * MainActivity holds as current. Each row wires three handlers built with this adapter and the row
 * position. SongClickListener2 takes a tap, SongLongClickListener a long press and
 * SongMenuClickListener2 the menu area. Those handlers reach back into the public fields: songs
 * for data, context and activity for UI, menuListener for add-to-playlist, and deleteListener for
 * confirmed removal through ConfirmRemoveClickListener.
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

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

import app.listeners.AlbumSongListener;
import app.listeners.ArtistClickHandler;
import app.listeners.SongMenuCallback;

public class SongListAdapter3 extends RecyclerView.Adapter {
    public MainActivity activity;
    public AlbumSongListener songListener;
    public ArtistClickHandler deleteListener;
    public SongMenuCallback menuListener;
    public List<Song> songs;
    public Context context;

    public class SongViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumArt;
        public LinearLayout itemLayout;
        public RelativeLayout menuLayout;
        public TextView artistText;
        public TextView titleText;

        public SongViewHolder(View view) {
            super(view);
            this.albumArt = (ImageView) view.findViewById(R.id.iv_song);
            ImageView songMenu = (ImageView) view.findViewById(R.id.iv_menu);
            this.titleText = (TextView) view.findViewById(R.id.tv_songname);
            this.artistText = (TextView) view.findViewById(R.id.tv_artistname);
            this.menuLayout = (RelativeLayout) view.findViewById(R.id.rl_manu);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }

    public SongListAdapter3(List<Song> list, Context context, AlbumSongListener albumSongListener, SongMenuCallback songMenuCallback, ArtistClickHandler artistClickHandler) {
        this.context = context;
        this.songs = list;
        this.songListener = albumSongListener;
        this.menuListener = songMenuCallback;
        this.deleteListener = artistClickHandler;
        // activity and context hold the same object; the cast makes the constructor throw
        // ClassCastException unless the context is a MainActivity.
        this.activity = (MainActivity) context;
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        SongViewHolder songViewHolder = (SongViewHolder) viewHolder;
        Song currentSong = MainActivity.currentSong;
        // With no current song the title color is not set at all, so a recycled row keeps the
        // color from its last bind.
        if (currentSong != null) {
            // Highlight the song that is currently playing
            if (currentSong.getMid() == this.songs.get(position).getMid()) {
                songViewHolder.titleText.setTextColor(Color.parseColor("#FFE943"));
            } else {
                // -1 is 0xFFFFFFFF, opaque white, used for every row that is not the current song.
                songViewHolder.titleText.setTextColor(-1);
            }
        }
        songViewHolder.titleText.setText(this.songs.get(position).getSongTitle());
        songViewHolder.artistText.setText(this.songs.get(position).getArtistName());
        RequestManager requestManager = Glide.with(this.context);
        String albumId = this.songs.get(position).getMalbumid();
        long parsedAlbumId;
        try {
            // A non-numeric album id falls back to 0 instead of throwing from the
            // catch.
            parsedAlbumId = Long.parseLong(albumId);
        } catch (Exception e) {
            // A null album id also throws here (NumberFormatException), so it too ends up loading
            // art for id 0.
            e.getMessage();
            parsedAlbumId = 0;
        }
        RequestBuilder<Drawable> requestBuilder = requestManager.load(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), parsedAlbumId)).apply(new RequestOptions().placeholder(R.drawable.disc).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true));
        DrawableTransitionOptions transitionOptions = DrawableTransitionOptions.withCrossFade();
        requestBuilder.transition(transitionOptions).into(songViewHolder.albumArt);
        // All three row handlers capture this bind's position and read songs at that index only
        // when they fire.
        songViewHolder.itemLayout.setOnClickListener(new SongClickListener2(this, position));
        songViewHolder.itemLayout.setOnLongClickListener(new SongLongClickListener(this, position));
        songViewHolder.menuLayout.setOnClickListener(new SongMenuClickListener2(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new SongViewHolder(LayoutInflater.from(this.context).inflate(R.layout.album_songs_adapter, viewGroup, false));
    }
}
