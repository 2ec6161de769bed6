/*
 * Runs the settings screen. onViewCreated finds each row and gives it a click handler. Two rows
 * show an interstitial through AdsHelper and then open the language or saved-ringtone screen; the
 * others open the store page, open the privacy page or send a share intent. Store and privacy
 * links are followed only when RingtoneUtils2 reports a network connection. The host activity is
 * captured in onCreate and used for the interstitials.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.ads.AdsHelper;
import app.ringtone.RingtoneUtils2;
import media.audio.musicplayer.R;
import media.audio.musicplayer.activity.MainActivity;
import media.audio.musicplayer.activity.SavedRingtonesActivity;
import media.audio.musicplayer.language.LanguageSelectActivity;
import media.audio.musicplayer.models.Song;

public class SettingsFragment extends Fragment {
    /**
     * Host activity, cast in onCreate; the cast assumes MainActivity hosts the fragment.
     */
    public MainActivity activity;
    public LinearLayout language, rate_us, policy, share;
    public LinearLayout llSavedRingtones;
    public TextView path, policy_tv;
    public TextView tv_version;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.language = view.findViewById(R.id.ll_language);
        this.rate_us = view.findViewById(R.id.ll_rate);
        this.policy = view.findViewById(R.id.ll_privacy);
        this.share = view.findViewById(R.id.ll_share);
        this.llSavedRingtones = view.findViewById(R.id.ll_ringtones);
        this.path = view.findViewById(R.id.tv_path);
        this.policy_tv = view.findViewById(R.id.tv_privacy);
        this.tv_version = view.findViewById(R.id.tv_version);
        // Selecting these text views lets them scroll as a marquee when their layout sets that
        // ellipsize mode.
        this.policy_tv.setSelected(true);
        try {
            // The version label is a fixed string, not read from the package info; any exception
            // here is swallowed.
            this.tv_version.setText("1.3");
        } catch (Exception e) {
            e.getMessage();
        }
        this.path.setSelected(true);
        this.language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen opens only from the interstitial's onFinished callback, so it
                // waits until AdsHelper reports the ad step done.
                AdsHelper.showInterstitial(SettingsFragment.this.activity, new AdsHelper.AdCallback() {
                    @Override
                    public void onFinished() {
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.activity, LanguageSelectActivity.class));
                    }
                });
            }
        });
        this.rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing, unlike the privacy row, which shows a
                // toast.
                if (RingtoneUtils2.isNetworkConnected(SettingsFragment.this.requireContext())) {
                    try {
                        // The market scheme targets an installed store app. If no activity handles
                        // it, the ActivityNotFoundException handler opens the store's web page for
                        // the same package instead.
                        SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + SettingsFragment.this.requireContext().getPackageName())));
                    } catch (ActivityNotFoundException e) {
                        SettingsFragment.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + SettingsFragment.this.requireContext().getPackageName())));
                    }
                }
            }
        });
        this.policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached.
                Context context = SettingsFragment.this.requireContext();
                Objects.requireNonNull(SettingsFragment.this);
                // Offline taps show the please_connect_internet toast instead of opening the page.
                if (RingtoneUtils2.isNetworkConnected(context)) {
                    try {
                        Song song = RingtoneUtils2.currentSong;
                        Uri webpage = Uri.parse("https://policy-site.example/privacy-policy.html");
                        Intent webIntent = new Intent("android.intent.action.VIEW", webpage);
                        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Any exception while opening the page, such as no app able to view it, is
                        // caught and dropped without telling the user.
                        context.startActivity(webIntent);
                    } catch (Exception e) {
                        e.getMessage();
                    }
                } else {
                    Toast.makeText(context, SettingsFragment.this.getResources().getString(R.string.please_connect_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = SettingsFragment.this.requireContext();
                Objects.requireNonNull(SettingsFragment.this);
                // The share text ends with the store web link for this app's package name. It is
                // sent as plain text straight to startActivity, with no chooser.
                String packageName = context.getPackageName();
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.putExtra("android.intent.extra.TEXT", "Our new Music Player - Audio Player app which also work as mp3 cutter and help to set ringtones also checkout our app at below given link :\n https://play.google.com/store/apps/details?id=" + packageName);
                shareIntent.setType("text/plain");
                context.startActivity(shareIntent);
            }
        });
        this.llSavedRingtones.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the same order as the language row, interstitial first and then the
                // screen, here opening the saved ringtones screen.
                AdsHelper.showInterstitial(SettingsFragment.this.activity, new AdsHelper.AdCallback() {
                    @Override
                    public void onFinished() {
                        SettingsFragment.this.startActivity(new Intent(SettingsFragment.this.activity, SavedRingtonesActivity.class));
                    }
                });
            }
        });
    }
}
