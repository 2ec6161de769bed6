/*
 * Feeds a RecyclerView from one mixed list in which NativeAd entries become ad rows, Integer
 * entries become ad placeholder rows, and every other entry becomes a language row.
 * getItemViewType picks the row kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it. The selected row is tracked by its adapter position, and a tap on a
 * language row updates that position, tells the LanguageListener, and redraws the whole list so
 * only one row looks selected. The list is held by reference, so ads swapped into it elsewhere
 * show up after a notify call.
 */
package app.language;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Objects;

import media.audio.musicplayer.R;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;

    public ArrayList<Object> items;
    public LanguageListener listener;
    /**
     * A position in items, not a count of languages, so ad and placeholder entries before a
     * language shift its value.
     */
    public int selectedIndex = 0;
    /**
     * Both colours go through Color.parseColor on every bind, so they must stay in a form that
     * method accepts.
     */
    public String selectedTextColor = "#ffffff";
    public String unselectedTextColor = "#888888";

    public LanguageAdapter(Activity activity2, ArrayList<Object> items, int selectedIndex, LanguageListener listener2) {
        this.activity = activity2;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.listener = listener2;
    }

    // 1 = native ad, 3 = ad placeholder, 2 = language row
    @Override
    public int getItemViewType(int i) {
        // Any entry that is neither a NativeAd nor an Integer, including a non-LanguageItem
        // object, is reported as type 2.
        return this.items.get(i) instanceof NativeAd ? 1 : this.items.get(i) instanceof Integer ? 3 : 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        int type = getItemViewType(i);
        if (type == 1) {
            if (this.items.get(i) instanceof NativeAd) {
                NativeAd nativeAd = (NativeAd) this.items.get(i);
                // The NativeAdView sits inside the inflated row rather than being its root, so it
                // comes from the holder's lookup.
                NativeAdView adView = ((NativeAdViewHolder) viewHolder).adView;
                TextView nativeAdHeadline = (TextView) adView.findViewById(R.id.ad_headline_listt2);
                TextView nativeAdBody = (TextView) adView.findViewById(R.id.ad_body_listt2);
                TextView nativeAdCallToAction = (TextView) adView.findViewById(R.id.ad_call_to_action_listt2);
                ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.ad_app_icon);
                TextView nativeAdAdvertiser = (TextView) adView.findViewById(R.id.ad_advertiser);
                // Asset views are registered on the ad view before text is set through its
                // getters, so those getters return these same views.
                adView.setHeadlineView(nativeAdHeadline);
                adView.setBodyView(nativeAdBody);
                adView.setCallToActionView(nativeAdCallToAction);
                adView.setIconView(nativeAdIcon);
                adView.setAdvertiserView(nativeAdAdvertiser);
                ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                // A missing icon hides the icon view; otherwise the icon's drawable is shown and
                // the view is made visible, so a recycled row that hid the icon shows it again.
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    if (nativeAd.getIcon() == null) {
                        View view1 = adView.getIconView();
                        Objects.requireNonNull(view1);
                        view1.setVisibility(View.GONE);
                    } else {
                        View view11 = adView.getIconView();
                        Objects.requireNonNull(view11);
                        ((ImageView) view11).setImageDrawable(nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    adView.getIconView().setVisibility(View.VISIBLE);
                }
                // Binding the ad happens last, after all asset views are registered and filled.
                adView.setNativeAd(nativeAd);
            }
        } else if (type != 3) {
            // A type-2 entry that is not a LanguageItem is left unbound, so its recycled holder
            // keeps whatever it last showed.
            if (this.items.get(i) instanceof LanguageItem) {
                LanguageViewHolder btviewHolder = (LanguageViewHolder) viewHolder;
                LanguageItem language = (LanguageItem) this.items.get(i);
                btviewHolder.nameText.setText(language.name);
                btviewHolder.flagIcon.setImageResource(language.flagRes);
                // Both branches set background, text colour and check icon, so a recycled holder
                // never carries the previous row's selected styling.
                if (this.selectedIndex == i) {
                    btviewHolder.background.setBackgroundResource(R.drawable.language_selected);
                    btviewHolder.nameText.setTextColor(Color.parseColor(this.selectedTextColor));
                    btviewHolder.checkIcon.setImageResource(R.drawable.ic_select_language);
                } else {
                    btviewHolder.background.setBackgroundResource(R.drawable.language_unselected);
                    btviewHolder.nameText.setTextColor(Color.parseColor(this.unselectedTextColor));
                    btviewHolder.checkIcon.setImageResource(R.drawable.ic_unselect_language);
                }
                // The listener captures the bind-time position i, so this is the position reported
                // even if the list changes before the tap.
                btviewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LanguageAdapter.this.selectedIndex = i;
                        listener.onLanguageClick(i);
                        // A full refresh restyles every row: with position 2 selected, tapping
                        // position 5 redraws 2 as unselected and 5 as selected.
                        LanguageAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        } else if (this.items.get(i) instanceof Integer) {
            // Placeholder rows only need their container shown; the stored Integer's value is not
            // used here.
            Integer num = (Integer) this.items.get(i);
            final AdPlaceholderViewHolder ph = (AdPlaceholderViewHolder) viewHolder;
            ph.adContainer.setVisibility(View.VISIBLE);
            // An empty listener makes the container take taps while doing nothing with them.
            ph.adContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // These view type numbers must match getItemViewType: 1 gets the native ad layout, 3 the
        // placeholder layout, anything else the language layout.
        if (i == 1) {
            return new NativeAdViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.google_native_list_small, viewGroup, false));
        }
        if (i == 3) {
            return new AdPlaceholderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_ads_view, viewGroup, false));
        }

        // Language rows inflate from the activity rather than the parent's context.
        return new LanguageViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.language_adapter, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        // The count covers every entry, ads and placeholders included, so positions line up with
        // items.
        return this.items.size();
    }

    /**
     * A non-static inner class, so each holder is tied to the adapter instance that creates it.
     */
    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkIcon;
        public ImageView flagIcon;
        public LinearLayout background;
        public TextView nameText;

        public LanguageViewHolder(View view) {
            super(view);
            this.checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            this.flagIcon = (ImageView) view.findViewById(R.id.iv_country);
            this.nameText = (TextView) view.findViewById(R.id.tv_country);
            this.background = (LinearLayout) view.findViewById(R.id.ll_bg);
        }
    }


    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public final NativeAdView adView;

        public NativeAdViewHolder(View view) {
            super(view);
            this.adView = (NativeAdView) view.findViewById(R.id.ad_view_listt2);
        }
    }

    /**
     * Holds the container found inside the placeholder layout, which binding makes visible.
     */
    public static class AdPlaceholderViewHolder extends RecyclerView.ViewHolder {
        public final FrameLayout adContainer;

        public AdPlaceholderViewHolder(View view) {
            super(view);
            this.adContainer = (FrameLayout) view.findViewById(R.id.local_ads);
        }
    }
}
