/*
 * Applies the remote configuration when its fetch task completes and decides how the splash screen
 * continues. A failed task moves on at once. A successful one copies the ads switch and the
 * redirect value into static AdsHelper fields. A non-empty redirect clears every ad id, opens a
 * store details page built from that value and finishes the activity. Otherwise, with ads enabled,
 * every ad unit id and the click counters are read, configLoaded is set, the click limit is passed
 * to AdConfigManager, and SplashAdLoader is posted to the UI thread.
 */
package app.ringtone;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import control.AdConfigManager;
import app.ads.AdsHelper;
import media.audio.musicplayer.Splesh.SpleshActivity;

public class RemoteConfigListener implements OnCompleteListener<Boolean> {
    public final SpleshActivity activity;

    public RemoteConfigListener(SpleshActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        // Only success matters here; the Boolean carried by the task is never read.
        if (task.isSuccessful()) {
            boolean updated = activity.remoteConfig.getBoolean("Ads_status");
            AdsHelper.adsEnabled = updated;
            AdsHelper.redirectUrl = activity.remoteConfig.getString("Ads_Redirect");
            // Any non-empty value redirects; it is appended as the app id of the store details
            // address below.
            if (!AdsHelper.redirectUrl.equals("")) {
                AdsHelper.configLoaded = false;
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
                AdsHelper.bannerMrPlayerId = "";
                AdsHelper.bannerInlineExitDialogId = "";
                AdsHelper.nativeLanguageEnabled = false;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String sb = "https://play.google.com/store/apps/details?id=" +
                        AdsHelper.redirectUrl;
                intent.setData(Uri.parse(sb));
                activity.startActivity(intent);
                // After finish(), isFinishing() returns true, so the ads branch below is skipped
                // and the else branch does not open the next screen.
                activity.finish();
            }

            if (AdsHelper.adsEnabled && !activity.isFinishing()) {
                // All ids are blanked first and then reassigned from the configuration in the
                // lines that follow.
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
                AdsHelper.bannerMrPlayerId = "";
                AdsHelper.bannerInlineExitDialogId = "";
                AdsHelper.nativeLanguageEnabled = activity.remoteConfig.getBoolean("Ads_Native_language_List");
                AdsHelper.appOpenSplashId = activity.remoteConfig.getString("Appopen_Splash");
                AdsHelper.appOpenAdId = activity.remoteConfig.getString("Appopen_Resume");
                AdsHelper.interstitialAdId = activity.remoteConfig.getString("Interstitial_Category");
                AdsHelper.nativeTrackListId = activity.remoteConfig.getString("Native_Track_List");
                AdsHelper.nativeAlbumListId = activity.remoteConfig.getString("Native_Album_List");
                AdsHelper.nativeLanguageId = activity.remoteConfig.getString("Native_Language");
                AdsHelper.bannerTrimmerId = activity.remoteConfig.getString("Banner_Trimmer");
                AdsHelper.bannerSavedRingtonesId = activity.remoteConfig.getString("Banner_SavedRingtones");
                AdsHelper.bannerAlbumSongsId = activity.remoteConfig.getString("Banner_AlbumSongs");
                AdsHelper.bannerArtistSongsId = activity.remoteConfig.getString("Banner_ArtistSongs");
                AdsHelper.bannerPlaylistSongsId = activity.remoteConfig.getString("Banner_PlaylistSongs");
                AdsHelper.bannerLanguageId = activity.remoteConfig.getString("Banner_Language");
                AdsHelper.bannerInlineExitDialogId = activity.remoteConfig.getString("Banner_Inline_Exit_Dialog");
                AdsHelper.bannerMrPlayerId = activity.remoteConfig.getString("Banner_MR_Player");
                // Integer.parseInt throws NumberFormatException for a non-numeric Ads_click or
                // Ads_first_click_inter. The exception leaves onComplete before configLoaded is
                // set and before the splash loader is posted.
                AdsHelper.adClickCount = Integer.parseInt(activity.remoteConfig.getString("Ads_click"));
                AdsHelper.firstClickInterval = Integer.parseInt(activity.remoteConfig.getString("Ads_first_click_inter"));
                // Ads_click is parsed, turned back into a string and parsed again, giving the same
                // int for maxClicks and for the starting counter.
                String adsClick = String.valueOf(Integer.parseInt(activity.remoteConfig.getString("Ads_click")));
                AdsHelper.maxClicks = Integer.parseInt(adsClick);
                // Example: an Ads_click of "10" and an Ads_first_click_inter of "3" give maxClicks
                // 10 and adClickCount 10, which the next step reduces to 7.
                AdsHelper.adClickCount = Integer.parseInt(adsClick);
                // Clicks left after the first interstitial
                AdsHelper.adClickCount = AdsHelper.adClickCount - AdsHelper.firstClickInterval;
                AdsHelper.configLoaded = true;
                // configLoaded must be set before the splash loader runs, and the stored click
                // count must already match the adjusted counter.
                AdConfigManager.getInstance().setClickLimit(AdsHelper.adClickCount);

                // Load the splash ad on the UI thread
                activity.runOnUiThread(new SplashAdLoader(activity));

            } else {
                // With ads off, or once a redirect has finished the splash, all ids are cleared and no
                // splash ad is requested; unless redirected, the next screen opens.
                AdsHelper.configLoaded = false;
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
                AdsHelper.bannerMrPlayerId = "";
                AdsHelper.bannerInlineExitDialogId = "";
                AdsHelper.nativeLanguageEnabled = false;
                if (!activity.isFinishing()) activity.openNextScreen(2);
            }
        } else {
            // A failed fetch leaves every AdsHelper field as it was and continues with code 1.
            activity.openNextScreen(1);
        }
    }
}
