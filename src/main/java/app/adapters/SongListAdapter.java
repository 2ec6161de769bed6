/*
 * Feeds a RecyclerView from one mixed list whose entries are songs, native ads or Integer
 * placeholders. getItemViewType maps a NativeAd to 2, an Integer to 3 and anything else to 1;
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder casts the entry back
 * and fills the matching holder. Song rows highlight the entry whose id equals
 * MainActivity.currentSong, load album art through Glide, and send tap, long press and menu button
 * to the callbacks passed to the constructor. The context must be a MainActivity because the
 * constructor casts it.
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
import android.widget.FrameLayout;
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

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Song;

import app.listeners.AlbumSongListener;
import app.listeners.SongMenuCallback;
import app.listeners.ArtistClickHandler;

public class SongListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Holds Song, NativeAd and Integer entries side by side; getItemViewType and onBindViewHolder
     * both branch on the runtime type of each entry.
     */
    public List<Object> items;
    /**
     * Copied from MainActivity.currentSong during binding, and only when that static is non-null.
     */
    public Song currentSong = null;
    public MainActivity activity;
    public AlbumSongListener itemClickCallback;
    public SongMenuCallback menuCallback;
    /**
     * Called through onDelete with a row position when the delete dialog's confirm button is
     * tapped.
     */
    public ArtistClickHandler deleteCallback;

    public SongListAdapter(Context mContext, List<Object> items, AlbumSongListener itemClickCallback, SongMenuCallback itemMenuCallback, ArtistClickHandler itemDeleteCallback) {
        this.context = mContext;
        this.items = items;
        // Throws ClassCastException when the given context is not a MainActivity.
        this.activity = (MainActivity) mContext;
        this.itemClickCallback = itemClickCallback;
        this.menuCallback = itemMenuCallback;
        this.deleteCallback = itemDeleteCallback;
    }

    // Replaces the list and refreshes the whole view
    public void setItems(List<Object> items) {
        // The adapter keeps the caller's list object itself, so outside edits to it need a notify
        // call before they appear.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 and any unknown type use the song row layout; for example, a type of 5 also gets
        // album_songs_adapter.
        switch (viewType) {
            case 1:
            default:
                View view = LayoutInflater.from(this.context).inflate(R.layout.album_songs_adapter, parent, false);
                return new SongViewHolder(view);
            case 2:
                return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.songlist_native_small, parent, false));
            case 3:
                return new LoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.songlist_native_shimmer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final int viewType = this.getItemViewType(position);
        switch (viewType) {
            case 2: // Ads
                // The cast holds because getItemViewType returns 2 only for a NativeAd.
                NativeAd ad = (NativeAd) items.get(position);
                NativeAdViewHolder holder2 = (NativeAdViewHolder) holder;

                NativeAdView adView = holder2.nativeAdView;
                final MediaView adMedia = (MediaView) adView.findViewById(R.id.ad_media_listt2);
                adView.setMediaView(adMedia);
                // The media view was just set, so this check normally finds it non-null and the
                // media content is set here.
                if (adView.getMediaView() != null) {
                    adMedia.setMediaContent(ad.getMediaContent());
                }

                adMedia.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

                // Asset views are registered and filled first, and setNativeAd is called last,
                // once the whole view is ready.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
                adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

                ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
                ((TextView) adView.getBodyView()).setText(ad.getBody());
                ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());

                // The icon is optional; without one the icon view is removed from the layout with
                // GONE.
                if (ad.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
                    adView.getIconView().setVisibility(View.VISIBLE);
                }

                adView.setNativeAd(ad);
                break;
            case 3: // Shimmer
                Integer loadingFlag = (Integer) items.get(position);
                LoadingViewHolder holder3 = (LoadingViewHolder) holder;
                holder3.localAdsContainer.setVisibility(View.VISIBLE);

                // Setting a listener makes the placeholder clickable; its taps are taken here and
                // nothing happens.
                holder3.localAdsContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shimmer click - do nothing
                    }
                });
                break;
            default: // Song item
                final SongViewHolder holder4 = (SongViewHolder) holder;
                // Forced visible on every bind because holders are reused between rows.
                holder4.detailLayout.setVisibility(View.VISIBLE);
                // A type-1 entry that is not a Song leaves the recycled holder's old text, art and
                // listeners in place.
                if (this.items.get(position) instanceof Song) {
                    Song song = (Song) this.items.get(position);
                    // With no current song, the title color is left as it was.
                    if (MainActivity.currentSong != null) {
                        this.currentSong = MainActivity.currentSong;
                        // Songs match by getMid; the match turns yellow, and -1, the int for
                        // opaque white 0xFFFFFFFF, is used for every other row.
                        if (song.getMid() == this.currentSong.getMid()) {
                            holder4.titleView.setTextColor(Color.parseColor("#FFE943"));
                        } else {
                            holder4.titleView.setTextColor(-1);
                        }
                    }

                    holder4.titleView.setText(song.getSongTitle());
                    holder4.artistView.setText(song.getArtistName());

                    RequestManager requestManager = Glide.with(context);
                    long artId;
                    // An album id that is not a number falls back to 0, so nothing
                    // throws out of the bind.
                    try {
                        artId = Long.parseLong(song.getMalbumid());
                    } catch (Exception e) {
                        e.getMessage();
                        artId = 0;
                    }
                    RequestBuilder<Drawable> request = requestManager.load(
                            ContentUris.withAppendedId(
                                    Uri.parse("content://media/external/audio/albumart"), artId
                            )
                    ).apply(new RequestOptions().placeholder(R.drawable.disc).diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true));
                    DrawableTransitionOptions transition = new DrawableTransitionOptions();
                    // A cross-fade replaces the placeholder once the art arrives.
                    transition.crossFade();
                    request.transition(transition).into(holder4.albumArt);

                    holder4.itemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // position is the index from this bind; the SuppressLint on the
                            // parameter silences the lint warning about capturing it in listeners.
                            itemClickCallback.onSongClick(position);
                        }
                    });

                    holder4.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Reads the list again at that index when pressed and casts the entry
                            // to Song.
                            Song clickedSong = (Song) items.get(position);
                            menuCallback.onAddToPlaylist(activity, clickedSong);
                            // Consumes the long press, so the tap does not also play the song.
                            return true;
                        }
                    });

                    // A new SongMenuListener is made on each bind so it carries this row's
                    // position.
                    holder4.menuLayout.setOnClickListener(new SongMenuListener(SongListAdapter.this, position));
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks fixes the type: NativeAd gives 2, Integer gives 3, and every other
        // object, Song included, gives 1.
        Object item = this.items.get(position);
        if (item instanceof NativeAd) return 2;
        if (item instanceof Integer) return 3;
        return 1;
    }

    @Override
    public int getItemCount() {
        // Counts ads and placeholders as well as songs.
        return this.items.size();
    }

    // ViewHolders
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final NativeAdView nativeAdView;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            // Looks up the ad view inside the inflated songlist_native_small row.
            this.nativeAdView = (NativeAdView) itemView.findViewById(R.id.ad_view_listt2);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout localAdsContainer;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // The placeholder container inside songlist_native_shimmer, made visible on each bind.
            this.localAdsContainer = (FrameLayout) itemView.findViewById(R.id.local_ads);
        }
    }

    // Song Item ViewHolder
    public class SongViewHolder extends RecyclerView.ViewHolder {
        public ImageView albumArt;
        public TextView titleView;
        public TextView artistView;
        public LinearLayout itemLayout;
        public LinearLayout detailLayout;
        public RelativeLayout menuLayout;

        public SongViewHolder(View view) {
            // Caches the row's views once per holder so each bind only sets values.
            super(view);
            this.detailLayout = (LinearLayout) view.findViewById(R.id.ll_detail);
            this.albumArt = (ImageView) view.findViewById(R.id.iv_song);
            ImageView menuImage = (ImageView) view.findViewById(R.id.iv_menu);
            this.titleView = (TextView) view.findViewById(R.id.tv_songname);
            this.artistView = (TextView) view.findViewById(R.id.tv_artistname);
            this.menuLayout = (RelativeLayout) view.findViewById(R.id.rl_manu);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.ll_item);
        }
    }
}
