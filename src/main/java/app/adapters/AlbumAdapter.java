/*
 * Renders a mixed list of album rows and ad slots in one RecyclerView, choosing the row type from
 * each item's runtime class. getItemViewType maps an item to a type, onCreateViewHolder inflates
 * the layout for that type and onBindViewHolder fills it, so all three must agree on the same
 * constants and holder classes. Album rows load artwork through Glide from the media store
 * album-art URI, and a tap opens AlbumSongFragment in the activity's am_frame container.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;

import app.listeners.AlbumClickCallback;
import app.ui.AlbumClickListener;
import app.ui.AlbumSongFragment;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Album;

public class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row type constants. BANNER is also the fallback, and it inflates the album row layout, not a
     * banner.
     */
    private static final int BANNER = 1;
    private static final int NATIVE = 2;
    private static final int LOCAlL = 3;
    public Context context;
    /**
     * Holds Album, NativeAd and Integer entries side by side and is read live, so after changing
     * it the owner has to call one of the adapter's notify methods.
     */
    public ArrayList<Object> items;
    public AlbumClickCallback albumListener;

    public AlbumAdapter(Context context, ArrayList<Object> nativeAds, AlbumClickCallback albumListener) {
        this.context = context;
        this.items = nativeAds;
        // The context has to be a MainActivity; any other Context makes this cast throw
        // ClassCastException.
        MainActivity activity = (MainActivity) context;
        this.albumListener = albumListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is neither a NativeAd nor an Integer, null included, is typed BANNER. For
        // example, an Album gives BANNER and the Integer 5 gives LOCAlL.
        Object recyclerViewItem = items.get(position);
        if (recyclerViewItem instanceof NativeAd) {
            return NATIVE;
        }
        if (recyclerViewItem instanceof Integer) {
            return LOCAlL;
        }

        return BANNER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case LOCAlL:
                // Ad layouts are inflated from the parent's context, and the album row from the
                // adapter's context.
                View localsView = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_ads_view_my, parent, false);

                return new LocalAdViewHolder(localsView);
            case NATIVE:
                View nativeLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_list_small_my, parent, false);

                return new NativeAdViewHolder(nativeLayoutView);
            case BANNER:
            default:
                View view = LayoutInflater.from(context).inflate(R.layout.album_adapter, parent, false);
                return new AlbumViewHolder(view);
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item so that the holder casts below match the layout
        // that onCreateViewHolder built for the same type.
        int type = getItemViewType(position);
        switch (type) {
            case LOCAlL:
                Integer localsCity = (Integer) items.get(position);
                LocalAdViewHolder localsHolder = (LocalAdViewHolder) holder;
                // Each bind makes the ad container visible again.
                localsHolder.adContainer.setVisibility(View.VISIBLE);
                localsHolder.adContainer.setOnClickListener(view -> {
                });
                break;
            case NATIVE:
                final NativeAd nativeAd = (NativeAd) items.get(position);
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                NativeAdView adView = nativeAdViewHolder.adView;

                // The ad layout must contain these ids. The headline, body and call-to-action
                // views are cast to TextView, so they must be TextViews in the layout.
                MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);

                adView.setMediaView(mediaView);
                // Media content is set only when the ad view reports a media view, which requires
                // the layout to hold ad_media_listt2.
                if (adView.getMediaView() != null)
                    mediaView.setMediaContent(nativeAd.getMediaContent());

                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
                adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));

                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                // setNativeAd runs after every asset view has been assigned and filled, so the ad
                // view receives its complete set of views.
                adView.setNativeAd(nativeAd);
                break;
            case BANNER:
            default:
                // Null entries are typed BANNER but are left unbound.
                if (items.get(position) != null) {
                    final AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
                    final Album album = (Album) items.get(position);
                    albumHolder.albumNameView.setText(album.getAlbum_name());
                    // The text is the count plus " Song", so 3 songs shows "3 Song".
                    albumHolder.songCountView.setText(album.getNo_songs() + " Song");
                    String albumID = album.getAlbum_id();
                    long parsedAlbumId;
                    // A null or non-numeric album id makes Long.parseLong throw
                    // NumberFormatException, which the catch turns into 0; for example, "abc"
                    // gives 0.
                    try {
                        parsedAlbumId = Long.parseLong(albumID);
                    } catch (Exception e) {
                        e.getMessage();
                        parsedAlbumId = 0;
                    }
                    String sArtworkUri = "content://media/external/audio/albumart";
                    Uri uri = ContentUris.withAppendedId(Uri.parse(sArtworkUri), parsedAlbumId);
                    RequestBuilder<Drawable> request = Glide.with(context).load(uri);
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.no_album)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    // Source and transformed images are both cached on disk, the memory cache is
                    // skipped, and the image is center-cropped into the thumbnail.
                    RequestBuilder<Drawable> requestWithOptions =
                            request.apply(options.centerCrop().skipMemoryCache(true));
                    DrawableTransitionOptions transition = new DrawableTransitionOptions();
                    // crossFade() is set on the options object before it is passed to
                    // transition(), so the fade applies to this load.
                    transition.crossFade();
                    requestWithOptions.transition(transition).into(albumHolder.thumbnail);
                    // albumListener must be an AlbumClickListener, or the cast throws when the row
                    // is tapped. The opened AlbumSongFragment gets the album id under the "ID"
                    // key.
                    albumHolder.detailLayout.setOnClickListener(view -> {
                        String clickedAlbumId = album.getAlbum_id();
                        album.getAlbum_art();
                        AlbumClickListener handler = (AlbumClickListener) albumListener;
                        Fragment fragment = new AlbumSongFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("ID", clickedAlbumId);
                        fragment.setArguments(bundle);
                        FragmentManager fragmentManager = handler.fragment.activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The fragment replaces whatever am_frame holds, and the transaction goes
                        // on the back stack, so Back restores the previous content of am_frame.
                        transaction.addToBackStack(null);
                        transaction.replace(R.id.am_frame, fragment);
                        transaction.commit();
                    });
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the album row views; the card view is looked up but not kept.
     */
    public static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView albumNameView, songCountView;
        public LinearLayout detailLayout;

        public AlbumViewHolder(View view) {
            super(view);
            CardView cardView = view.findViewById(R.id.cardview_img);
            thumbnail = view.findViewById(R.id.iv_album);
            albumNameView = view.findViewById(R.id.tv_albumname);
            songCountView = view.findViewById(R.id.tv_no_songs);
            detailLayout = view.findViewById(R.id.ll_detail);
        }
    }

    public static class LocalAdViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public LocalAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.local_ads);

        }
    }

    /**
     * Wraps the NativeAdView found at ad_view_listt2 inside the inflated native layout.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final NativeAdView adView;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);

            adView = itemView.findViewById(R.id.ad_view_listt2);
        }
    }

}
