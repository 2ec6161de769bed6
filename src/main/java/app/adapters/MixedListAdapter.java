/*
 * Feeds a RecyclerView from one list that mixes Artist entries, NativeAd objects and Integer
 * markers. getItemViewType maps each entry to a row type, and both onCreateViewHolder and
 * onBindViewHolder switch on that type. Artist rows show the name, a song count and album art
 * taken from the artist's first song. A tap on an artist row puts an ArtistSongFragment holding
 * that artist's songs in R.id.ar_frame. NativeAd rows are filled from the ad's headline, body,
 * call to action, icon and media, and Integer rows only show an ad container.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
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

import java.util.ArrayList;
import java.util.List;

import app.listeners.ArtistClickListener;
import app.ui.ArtistClickBridge;
import app.ui.ArtistSongFragment;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.models.Artist;
import media.audio.musicplayer.models.Song;

public class MixedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for Glide and for inflating artist rows; the constructor casts it to MainActivity, so
     * it must be one.
     */
    public Context context;
    /**
     * Entries are expected to be Artist, NativeAd or Integer; any other non-null type maps to type
     * 1 and then fails the Artist cast in onBindViewHolder.
     */
    public List<Object> items;
    /**
     * Must be an ArtistClickBridge by the time an artist row is tapped, because the click handler
     * casts it to reach the bridge's fragment.
     */
    public ArtistClickListener listener;

    public MixedListAdapter(List<Object> items, Context context, ArtistClickListener listener) {
        this.items = items;
        this.context = context;
        MainActivity activity = (MainActivity) context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: items [Artist, NativeAd, 5] give types 1, 2 and 3; a null entry matches neither
     * instanceof test and also gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        if (item instanceof NativeAd) {
            return 2; // Native Ad Type
        } else if (item instanceof Integer) {
            return 3; // Local Ad Type
        } else {
            return 1; // Set Normal view
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The switch calls getItemViewType again, so the holder cast in each case matches the
        // class that onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case 1:
                // A null entry still lands in case 1; this check skips binding it, so the row
                // keeps whatever the recycled holder last showed.
                if (items.get(position) != null) {
                    ArtistViewHolder normalViewHolder = (ArtistViewHolder) holder;
                    Artist artist = (Artist) items.get(position);
                    normalViewHolder.nameView.setText(artist.getArtistname());
                    // The count is the raw list size followed by a fixed suffix, so an artist with
                    // 3 songs shows "3 song".
                    normalViewHolder.songCountView.setText(artist.getSongList().size() + " song");
                    // Any failure while loading art is swallowed so the
                    // row still binds its name and click.
                    try {
                        // Art is requested only when the artist has at least one song; otherwise
                        // this bind leaves the image view as it was.
                        if (artist.getSongList().size() > 0) {
                            RequestManager requestManager = Glide.with(context);
                            String malbumid = ((Song) artist.getSongList().get(0)).getMalbumid();
                            long albumId;
                            try {
                                // A null or non-numeric album id goes to the catch and becomes 0.
                                albumId = Long.parseLong(malbumid);
                            } catch (Exception exception) {
                                final String s = exception.getMessage();
                                albumId = 0;
                            }

                            Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
                            // withAppendedId adds the id as the final path segment of the
                            // album-art URI, so album 42 becomes .../albumart/42.
                            Uri finaluri = ContentUris.withAppendedId(sArtworkUri, albumId);
                            // R.drawable.no_artist is shown while the load runs; the result is
                            // cached on disk, and the memory cache is bypassed.
                            RequestBuilder<Drawable> builder = requestManager.load(finaluri).apply(new RequestOptions().placeholder(R.drawable.no_artist).diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                            DrawableTransitionOptions transition = new DrawableTransitionOptions();
                            transition.crossFade();
                            builder.transition(transition).into(normalViewHolder.artImage);
                        }
                    } catch (Exception ignored) {
                        final String s = ignored.getMessage();
                    }

                    // A new listener is set on every bind, which replaces the listener left by any
                    // earlier artist that this holder showed.
                    normalViewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArtistClickListener clickListener = MixedListAdapter.this.listener;
                            List<Song> songList = artist.getSongList();
                            ArtistClickBridge bridge = (ArtistClickBridge) clickListener;
                            // The song list must really be an ArrayList, because
                            // Bundle.putParcelableArrayList needs one.
                            ArrayList<Song> list = (ArrayList<Song>) songList;
                            // Open the artist's songs screen
                            Fragment fragment = new ArtistSongFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("artistlist", list);
                            fragment.setArguments(bundle);
                            // The fragment manager is reached through the bridge fragment's
                            // activity, so that fragment must be attached at tap time or
                            // getActivity returns null.
                            FragmentManager fragmentManager = bridge.fragment.getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // The replace goes on the back stack, so Back reverses it and shows
                            // the earlier content of R.id.ar_frame again.
                            transaction.addToBackStack(null);
                            transaction.replace(R.id.ar_frame, fragment);
                            transaction.commit();
                        }
                    });
                }
                break;
            case 2:
                // Set The Ads View
                NativeAd nativeAd = (NativeAd) items.get(position);
                NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
                NativeAdView adView = nativeAdViewHolder.nativeAdView;
                MediaView mediaView = adView.findViewById(R.id.ad_media_listt2);
                adView.setMediaView(mediaView);
                // setMediaView was just called, so this holds unless the layout lacks
                // R.id.ad_media_listt2, and then mediaView is null too.
                if (adView.getMediaView() != null) {
                    mediaView.setMediaContent(nativeAd.getMediaContent());
                }
                ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
                mediaView.setImageScaleType(scaleType);
                // Each asset view is registered on the NativeAdView and filled before setNativeAd
                // runs at the end, which ties the ad to these views.
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline_listt2));
                adView.setBodyView(adView.findViewById(R.id.ad_body_listt2));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action_listt2));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon_listt2));

                // Populate the ad view with the ad data
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

                // Set the icon, if available
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    // Visibility is set in both branches because a recycled holder may have hidden
                    // the icon for an earlier ad with no icon.
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                // Register the ad with its view
                adView.setNativeAd(nativeAd);
                break;
            case 3:
                Integer adPosition = (Integer) items.get(position);
                // Ad container for inflating the ads layout
                AdContainerViewHolder adContainerViewHolder = (AdContainerViewHolder) holder;
                adContainerViewHolder.adContainer.setVisibility(View.VISIBLE);
                adContainerViewHolder.adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty OnClick Listener to Prevent OnClick
                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Types 2 and 3 get ad layouts; every other value, including 1, falls to default and gets
        // an artist row inflated from the adapter's context.
        switch (viewType) {
            case 2:
                View nativeAdLinearViewSmall = LayoutInflater.from(parent.getContext()).inflate(R.layout.google_native_list_small_my, parent, false);
                viewHolder = new NativeAdViewHolder(nativeAdLinearViewSmall);
                break;
            case 3:
                View adContainer = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_ads_view_my, parent, false);
                viewHolder = new AdContainerViewHolder(adContainer);
                break;
            default:
                View layoutView = LayoutInflater.from(context).inflate(R.layout.artist_adapter, parent, false);
                viewHolder = new ArtistViewHolder(layoutView);
                break;
        }
        return viewHolder;
    }

    /**
     * Holds the NativeAdView from the small native-ad layout; case 2 of onBindViewHolder looks up
     * and fills its child views.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final NativeAdView nativeAdView;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            nativeAdView = itemView.findViewById(R.id.ad_view_listt2);
        }
    }

    /**
     * Wraps the R.id.local_ads FrameLayout; onBindViewHolder only makes it visible and sets a
     * click listener, and nothing here fills it.
     */
    public static class AdContainerViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdContainerViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.local_ads);
        }
    }

    /**
     * Caches the artist row's image, name, song count and clickable detail layout, so bind does no
     * view lookups.
     */
    public static class ArtistViewHolder extends RecyclerView.ViewHolder {

        public ImageView artImage;
        public TextView nameView, songCountView;
        public LinearLayout detailLayout;

        public ArtistViewHolder(View itemView) {
            super(itemView);
            CardView cardView = itemView.findViewById(R.id.cardview_img);
            artImage = itemView.findViewById(R.id.iv_artist);
            nameView = itemView.findViewById(R.id.tv_artistname);
            songCountView = itemView.findViewById(R.id.tv_total_songs);
            detailLayout = itemView.findViewById(R.id.ll_detail);
        }
    }
}
