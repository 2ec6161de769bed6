/*
 * Copies remote config values into AdsHelper's static ad settings when a config task completes. A
 * non-empty Ads_Redirect first blanks every ad unit ID and sets fixed click values. The Ads_status
 * flag then decides the outcome. When it is on, every ID and the click counters are read from
 * config and override the redirect values. When it is off, all IDs are blanked and configLoaded is
 * cleared, while any click values the redirect branch set remain.
 */
package app.ads;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import control.AdConfigManager;

import media.audio.musicplayer.NewAds.application.MyApplication;

/**
 * Registered as a completion listener on a Boolean task; only whether the task succeeded is
 * checked, not its result value.
 */
public class RemoteConfigListener implements OnCompleteListener<Boolean> {

    public final MyApplication application;

    public RemoteConfigListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Nothing changes on failure, so AdsHelper keeps its defaults or the values from an
        // earlier call.
        if (task.isSuccessful()) {
            AdsHelper.adsEnabled = application.remoteConfig.getBoolean("Ads_status");
            AdsHelper.redirectUrl = application.remoteConfig.getString("Ads_Redirect");

            // Emptying interstitialAdId makes AdsHelper.showInterstitial call back at once without
            // loading.
            if (!AdsHelper.redirectUrl.equals("")){
                AdsHelper.nativeLanguageEnabled = false;
                AdsHelper.appOpenSplashId = "";
                AdsHelper.appOpenAdId = "";
                AdsHelper.interstitialAdId = "";
                AdsHelper.nativeTrackListId = "";
                AdsHelper.nativeAlbumListId = "";
                AdsHelper.nativeLanguageId = "";
                AdsHelper.bannerTrimmerId = "";
                AdsHelper.bannerSavedRingtonesId = "";
                AdsHelper.bannerAlbumSongsId = "";
                AdsHelper.bannerArtistSongsId = "";
                AdsHelper.bannerPlaylistSongsId = "";
                AdsHelper.bannerLanguageId = "";
                AdsHelper.bannerInlineExitDialogId = "";
                AdsHelper.bannerMrPlayerId = "";

                AdsHelper.adClickCount = 100;
                AdsHelper.firstClickInterval = 1;
                AdsHelper.maxClicks = 150;

                // The final values in this branch are adClickCount 1, maxClicks 150 and
                // firstClickInterval 1, so showInterstitial needs 150 eligible requests before the
                // first ad (1 + 150 > 150).
                AdsHelper.adClickCount = 1;

                AdsHelper.configLoaded = true;
                // Passes 1 as the limit.
                AdConfigManager.getInstance().setClickLimit(AdsHelper.adClickCount);

                String s = AdsHelper.appOpenSplashId;
                s = application.tag;
                String s1 = AdsHelper.appOpenAdId;
                s1 = application.tag;
                String s2 = AdsHelper.interstitialAdId;
                s2 = application.tag;
                String s3 = AdsHelper.nativeTrackListId;
                s3 = application.tag;
                String s4 = AdsHelper.nativeAlbumListId;
                s4 = application.tag;
                String s5 = AdsHelper.nativeLanguageId;
                s5 = application.tag;
                String s6 = AdsHelper.bannerTrimmerId;
                s6 = application.tag;
                String s7 = AdsHelper.bannerSavedRingtonesId;
                s7 = application.tag;
                String s8 = AdsHelper.bannerAlbumSongsId;
                s8 = application.tag;
                String s9 = AdsHelper.bannerArtistSongsId;
                s9 = application.tag;
                String s10 = AdsHelper.bannerPlaylistSongsId;
                s10 = application.tag;
                String s11 = AdsHelper.bannerLanguageId;
                s11 = application.tag;
                String s12 = AdsHelper.bannerInlineExitDialogId;
                s12 = application.tag;
                String s13 = AdsHelper.bannerMrPlayerId;
                s13 = application.tag;
                boolean languageEnabled = AdsHelper.nativeLanguageEnabled;
            }


            // This runs after the redirect branch, so when ads are on it overwrites everything
            // that branch set.
            if (AdsHelper.adsEnabled) {

                AdsHelper.nativeLanguageEnabled = application.remoteConfig.getBoolean("Ads_Native_language_List");
                AdsHelper.appOpenSplashId = application.remoteConfig.getString("google_app_open_splash");
                AdsHelper.appOpenAdId = application.remoteConfig.getString("google_app_open");
                AdsHelper.interstitialAdId = application.remoteConfig.getString("google_interstitial");
                AdsHelper.nativeTrackListId = application.remoteConfig.getString("Native_Track_List");
                AdsHelper.nativeAlbumListId = application.remoteConfig.getString("Native_Album_List");
                AdsHelper.nativeLanguageId = application.remoteConfig.getString("Native_Language");
                AdsHelper.bannerTrimmerId = application.remoteConfig.getString("Banner_Trimmer");
                AdsHelper.bannerSavedRingtonesId = application.remoteConfig.getString("Banner_SavedRingtones");
                AdsHelper.bannerAlbumSongsId = application.remoteConfig.getString("Banner_AlbumSongs");
                AdsHelper.bannerArtistSongsId = application.remoteConfig.getString("Banner_ArtistSongs");
                AdsHelper.bannerPlaylistSongsId = application.remoteConfig.getString("Banner_PlaylistSongs");
                AdsHelper.bannerLanguageId = application.remoteConfig.getString("Banner_Language");
                AdsHelper.bannerInlineExitDialogId = application.remoteConfig.getString("Banner_Inline_Exit_Dialog");
                AdsHelper.bannerMrPlayerId = application.remoteConfig.getString("Banner_MR_Player");

                // Integer.parseInt throws NumberFormatException on a non-numeric or empty value;
                // the IDs above are then already set, but configLoaded and the click values below
                // are not.
                AdsHelper.adClickCount = Integer.parseInt(application.remoteConfig.getString("Ads_click"));
                AdsHelper.firstClickInterval = Integer.parseInt(application.remoteConfig.getString("Ads_first_click_inter"));

                String clicks = String.valueOf(Integer.parseInt(application.remoteConfig.getString("Ads_click")));
                AdsHelper.maxClicks = Integer.parseInt(clicks);
                // Worked example: Ads_click "3" and Ads_first_click_inter "1" give maxClicks 3 and
                // adClickCount 2. The second eligible showInterstitial request counts to 4 and
                // shows the first ad, and after the reset to 0 every fourth request shows one.
                AdsHelper.adClickCount = Integer.parseInt(clicks) - AdsHelper.firstClickInterval;

                AdsHelper.configLoaded = true;
                // The limit handed to AdConfigManager is the starting counter (2 in the example
                // above), not maxClicks.
                AdConfigManager.getInstance().setClickLimit(AdsHelper.adClickCount);

                String s = AdsHelper.appOpenSplashId;
                String s1 = AdsHelper.appOpenAdId;
                String s2 = AdsHelper.interstitialAdId;
                String s3 = AdsHelper.nativeTrackListId;
                String s4 = AdsHelper.nativeAlbumListId;
                String s5 = AdsHelper.nativeLanguageId;
                String s6 = AdsHelper.bannerTrimmerId;
                String s7 = AdsHelper.bannerSavedRingtonesId;
                String s8 = AdsHelper.bannerAlbumSongsId;
                String s9 = AdsHelper.bannerArtistSongsId;
                String s10 = AdsHelper.bannerPlaylistSongsId;
                String s11 = AdsHelper.bannerLanguageId;
                String s12 = AdsHelper.bannerInlineExitDialogId;
                String s13 = AdsHelper.bannerMrPlayerId;
                boolean languageEnabled = AdsHelper.nativeLanguageEnabled;

            } else {
                // Clears configLoaded and every ID so all placements are off; adClickCount,
                // maxClicks and firstClickInterval keep their earlier values.
                AdsHelper.nativeLanguageEnabled = false;
                AdsHelper.configLoaded = false;
                String s = AdsHelper.appOpenSplashId = "";
                String s1 = AdsHelper.appOpenAdId = "";
                String s2 = AdsHelper.interstitialAdId = "";
                String s3 = AdsHelper.nativeTrackListId = "";
                String s4 = AdsHelper.nativeAlbumListId = "";
                String s5 = AdsHelper.nativeLanguageId = "";
                String s6 = AdsHelper.bannerTrimmerId = "";
                String s7 = AdsHelper.bannerSavedRingtonesId = "";
                String s8 = AdsHelper.bannerAlbumSongsId = "";
                String s9 = AdsHelper.bannerArtistSongsId = "";
                String s10 = AdsHelper.bannerPlaylistSongsId = "";
                String s11 = AdsHelper.bannerLanguageId = "";
                String s12 = AdsHelper.bannerInlineExitDialogId = "";
                String s13 = AdsHelper.bannerMrPlayerId = "";
            }
        }
    }
}
