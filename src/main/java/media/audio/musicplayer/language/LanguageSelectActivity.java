/*
 * Lets the user pick the app language from a fixed list shared through AdsHelper.languages,
 * highlights the saved choice, and either mixes native ad slots into the list or shows a banner
 * below it. onCreate copies the shared languages into items and finds the saved code. It then
 * builds the LanguageAdapter, inserts Integer placeholders, and either swaps in cached ads or
 * starts a native ad load. selectedIndex is the shared state: the adapter's click listener
 * overwrites it, and the save button and back handler read it to write "mylanguage" and
 * "isLanguageSelected" before LocaleHelper.applyLanguage. Save moves on to MainActivity after an
 * interstitial.
 */
package media.audio.musicplayer.language;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Random;

import app.ads.AdsHelper;
import adcallback.AdEventListener;
import app.language.LanguageAdListener;
import app.language.LanguageAdapter;
import app.language.LanguageListener;
import app.language.LanguageItem;
import app.language.LocaleActivity;
import app.language.LocaleHelper;
import app.language.NativeAdInserter;
import app.language.PreferenceStore;
import media.audio.musicplayer.NewAds.ads.bannerAds.BannerAdView;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;

public class LanguageSelectActivity extends LocaleActivity {

    /**
     * Position in items of the highlighted language; save and back cast items.get(selectedIndex)
     * to LanguageItem, so it is shifted whenever a placeholder is inserted before it.
     */
    public int selectedIndex = 0;
    /**
     * Backing list shared with the adapter: LanguageItem rows, Integer 0 placeholders and ad
     * objects taken from adItems, so its positions are adapter positions.
     */
    public ArrayList<Object> items = new ArrayList<>();
    public ImageView backButton;
    public ImageView saveButton;
    public RecyclerView languageList;
    public PreferenceStore prefs;

    /**
     * Language code last read back from "mylanguage"; it is compared case-insensitively against
     * LanguageItem codes.
     */
    public String selectedLanguage = "";
    public String logTag = "JJJJJJJ_lang_Select";
    public LanguageAdapter adapter;

    // Ad items list
    public ArrayList<Object> adItems;


    /**
     * While the static AdsHelper.isInitialized is true, the first back press clears it and saves
     * and applies the highlighted language instead of leaving. Only once the flag is false does
     * back call finish().
     */
    @Override
    public void onBackPressed() {
        if (AdsHelper.isInitialized) {
            AdsHelper.isInitialized = false;

            // Both branches run the same steps: store the code, read it back into
            // selectedLanguage, set isLanguageSelected, then apply the locale.
            if (AdsHelper.adsEnabled) {
                prefs.writeString("mylanguage", ((LanguageItem) items.get(selectedIndex)).code);

                selectedLanguage = prefs.readString("mylanguage");
                prefs.writeBoolean("isLanguageSelected", true);

                LocaleHelper.applyLanguage(selectedLanguage, LanguageSelectActivity.this);
            } else {
                prefs.writeString("mylanguage", ((LanguageItem) items.get(selectedIndex)).code);
                selectedLanguage = prefs.readString("mylanguage");

                prefs.writeBoolean("isLanguageSelected", true);

                LocaleHelper.applyLanguage(selectedLanguage, LanguageSelectActivity.this);
            }

        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_select);
        getWindow().setStatusBarColor(Color.BLACK);
        prefs = new PreferenceStore(this);
        backButton = findViewById(R.id.iv_back);
        saveButton = findViewById(R.id.iv_save);
        languageList = findViewById(R.id.rv_langauge);
        items.clear();

        // The shared language list is filled only once
        if (AdsHelper.languages == null) {
            AdsHelper.languages = new ArrayList<>();
        }
        if (AdsHelper.languages.isEmpty()) {
            AdsHelper.languages.add(new LanguageItem("en", "English", R.drawable.ic_english));
            AdsHelper.languages.add(new LanguageItem("pt", "Portuguese", R.drawable.ic_portuguese));
            AdsHelper.languages.add(new LanguageItem("ru", "Russian", R.drawable.ic_russian));
            AdsHelper.languages.add(new LanguageItem("hi", "Hindi", R.drawable.ic_hindi));
            AdsHelper.languages.add(new LanguageItem("zh", "Chinese", R.drawable.ic_chinese));
            AdsHelper.languages.add(new LanguageItem("es", "Spanish", R.drawable.ic_spanish));
            AdsHelper.languages.add(new LanguageItem("de", "German", R.drawable.ic_german));
            AdsHelper.languages.add(new LanguageItem("fr", "French", R.drawable.ic_french));
            AdsHelper.languages.add(new LanguageItem("in", "Indonesian", R.drawable.ic_indonesian));
        }
        // items holds its own copy of the references, so placeholders inserted below never reach
        // AdsHelper.languages.
        items.addAll(AdsHelper.languages);
        selectedLanguage = prefs.readString("mylanguage");

        // The last match wins; if no code matches, selectedIndex keeps its initial 0, the first
        // language, English.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof LanguageItem) {
                if (selectedLanguage.equalsIgnoreCase(((LanguageItem) items.get(i)).code)) {
                    selectedIndex = i;
                }
            }
        }

        // The back button goes through the same onBackPressed logic, so its first tap may save
        // instead of closing.
        backButton.setOnClickListener(view -> onBackPressed());

        // Save always persists and applies the highlighted language before the interstitial;
        // MainActivity starts only from onFinished, so leaving this screen depends on AdsHelper
        // calling that callback.
        saveButton.setOnClickListener(view -> {
            prefs.writeString("mylanguage", ((LanguageItem) items.get(selectedIndex)).code);
            selectedLanguage = prefs.readString("mylanguage");
            prefs.writeBoolean("isLanguageSelected", true);
            LocaleHelper.applyLanguage(selectedLanguage, LanguageSelectActivity.this);

            AdsHelper.showInterstitial(LanguageSelectActivity.this,
                    new AdsHelper.AdCallback() {
                        @Override
                        public void onFinished() {
                            startActivity(new Intent(LanguageSelectActivity.this, MainActivity.class));
                            finish();
                        }
                    });
        });

        // The adapter gets selectedIndex as computed before any ad placeholders are inserted
        // below; the insert shifts both copies.
        adapter = new LanguageAdapter(
                LanguageSelectActivity.this,
                items,
                selectedIndex,
                new LanguageListener() {
                    @Override
                    public void onLanguageClick(int position) {
                        // position indexes items, the same list the adapter shows, including any
                        // placeholder or ad rows.
                        selectedIndex = position;
                    }
                }
        );

        LinearLayoutManager linearLayoutManager1 =
                new LinearLayoutManager(LanguageSelectActivity.this, RecyclerView.VERTICAL, false);
        languageList.setLayoutManager(linearLayoutManager1);
        languageList.setAdapter(adapter);

        FrameLayout banner = findViewById(R.id.relative_bottom1);

        if (AdsHelper.adsEnabled) {
            if (AdsHelper.nativeLanguageEnabled) {

                banner.setVisibility(View.GONE);


                // Native slots are prepared only when a non-empty native unit id is configured;
                // the banner stays hidden either way.
                if (AdsHelper.nativeLanguageId != null && !AdsHelper.nativeLanguageId.equalsIgnoreCase("")) {
                    // j starts at 4, so the first placeholder lands after four languages and then
                    // one every eight positions. With the nine built-in languages, j reaches 8 at
                    // i=4, a 0 goes in there and Chinese moves to 5. j would next reach 8 only at
                    // i=12, past the end of the ten-item list, so one slot is added.
                    int j = 4;
                    if (adItems == null) {
                        adItems = new ArrayList<>();
                    }
                    // Reserve a placeholder slot for a native ad every few rows
                    for (int i = 0; i < items.size(); i++) {
                        // items.size() is re-read on each pass, so the stride counts positions in
                        // the list with placeholders included.
                        if (j == 8) {

                            items.add(i, 0);
                            // Keeps selectedIndex on the same language: with Chinese saved (index
                            // 4), the insert at 4 bumps it to 5; with English (0), it stays 0.
                            if (i <= selectedIndex) selectedIndex++;
                            j = 0;
                        }
                        j++;
                    }
                    // Pushes the shifted index into the adapter, which was built with the value
                    // from before the insert.
                    adapter.selectedIndex = selectedIndex;

                    if (adItems != null) {
                        // adItems was created empty just above when it was null, so this path
                        // needs ads already stored in it; otherwise the loader branch runs.
                        if (adItems.size() > 0) {

                            // k uses the same start and stride as j, so it visits the positions
                            // where placeholders were inserted, and the instanceof check leaves
                            // any other row alone. Each slot gets a random ad chosen with
                            // replacement, so one ad can fill several slots.
                            int k = 4;
                            for (int i = 0; i < items.size(); i++) {

                                if (k == 8) {

                                    if (items.get(i) instanceof Integer) {

                                        items.remove(i);
                                        Random rand = new Random();
                                        int i_rand = rand.nextInt(adItems.size());
                                        items.add(i, adItems.get(i_rand));
                                    }
                                    k = 0;
                                }
                                k++;
                            }
                            if (adapter != null) {
                                // The rows changed after setAdapter, so the adapter must rebind
                                // the whole list.
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // With no cached ads, a native load starts; NativeAdInserter receives
                            // each loaded ad and LanguageAdListener receives the load events, and
                            // both hold this activity.
                            AdLoader adloader =
                                    new AdLoader.Builder(LanguageSelectActivity.this, AdsHelper.nativeLanguageId)
                                            .forNativeAd(new NativeAdInserter(LanguageSelectActivity.this))
                                            .withAdListener(new LanguageAdListener(LanguageSelectActivity.this))
                                            .build();
                            adloader.loadAd(new AdRequest.Builder().build());
                        }
                    }


                }
            } else {
                // banner

                banner.setVisibility(View.VISIBLE);

                // The banner shows only with a network connection and a non-empty banner unit id;
                // in every other case its container is hidden.
                if (AdsHelper.isNetworkAvailable(LanguageSelectActivity.this)) {
                    if (!AdsHelper.bannerLanguageId.equals("")) {
                        BannerAdView bannerAdView = findViewById(R.id.bannerView);
                        // The listener given here ignores every ad event.
                        bannerAdView.loadBannerAd(LanguageSelectActivity.this,
                                AdsHelper.bannerLanguageId, new AdEventListener(4) {
                                    @Override
                                    public void onAdEvent() {

                                    }
                                });

                    } else {
                        banner.setVisibility(View.GONE);
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }

            }


        } else {
            // With ads disabled, no ad container is shown at all.
            banner.setVisibility(View.GONE);

        }
    }
}
