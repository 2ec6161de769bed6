/*
 * Sets up ads for the process at startup. onCreate configures the singleton AppOpenManager to skip
 * the splash activity, builds an AppAdsManager and stores it in the base class field, starts the
 * Mobile Ads SDK with the manager's test device IDs, and registers the open-ad manager for
 * activity and process lifecycle events. If the device is offline at startup, a
 * ConnectivityReceiver is registered. On a later Wi-Fi or connectivity broadcast, it calls
 * initRemoteConfig once the network is up and AdsHelper.configLoaded is still false. That method
 * fetches Firebase Remote Config and passes completion to RemoteConfigListener. onCreate itself
 * never calls initRemoteConfig.
 */
package media.audio.musicplayer.NewAds.application;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.webkit.WebView;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdsHelper;
import app.ads.BaseAdApplication;
import app.ads.RemoteConfigListener;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.tasks.Tasks;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import display.AdDialogManager;

import java.util.List;

import control.AdConfigManager;

import media.audio.musicplayer.NewAds.admob.AppOpenManager;
import media.audio.musicplayer.R;
import media.audio.musicplayer.Splesh.SpleshActivity;

import manager.AppAdsManager;

import tracking.RevenueTracker;

public class MyApplication extends BaseAdApplication {

    /**
     * Set at the start of onCreate, so it is null until the application object has been created.
     */
    public static MyApplication instance;
    public FirebaseRemoteConfig remoteConfig;
    public ConnectivityReceiver connectivityReceiver = null;
    public String tag = "JJJJJJJ_application";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppOpenManager appOpenManager = AppOpenManager.getInstance();
        appOpenManager.disabledActivities.add(SpleshActivity.class);
        AdDialogManager.getInstance();

        AppAdsManager adManager = new AppAdsManager(this, 0,"develop");
        this.adManager = adManager;
        adManager.appOpenAdId = AdsHelper.appOpenAdId;
        adManager.openResumeEnabled = true;

        AdConfigManager.getInstance();
        AppAdsManager config = this.adManager;
        if (config == null) {
            throw new RuntimeException("cant not set AdConfig null");
        }
        // Copies the manager's environment into the revenue tracker's static field before any ads
        // load.
        RevenueTracker.environment = config.environment;

        AdDialogManager adDialog = AdDialogManager.getInstance();
        List<String> testDeviceIds = config.testDeviceIds;
        // Secondary processes need their own WebView data directory
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            // Only a secondary process, whose name differs from the package name, gets a suffix;
            // the main process keeps the default directory.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        // The completion callback is empty; the request configuration below is applied right away
        // without waiting for initialization to finish.
        MobileAds.initialize(this, initializationStatus -> {
        });
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        adDialog.application = this;
        // openResumeEnabled was set to true above, so this branch runs on every start.
        if (config.openResumeEnabled) {
            AppOpenManager resumeManager = AppOpenManager.getInstance();
            Application application = config.application;
            resumeManager.disabled = false;
            resumeManager.application = application;
            // The manager listens both to per-activity callbacks on the manager's application and,
            // via ProcessLifecycleOwner, to app-wide start and stop events.
            application.registerActivityLifecycleCallbacks(resumeManager);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(resumeManager);
        }
        AdDialogManager.getInstance().primaryFlag = true;
        AdDialogManager.getInstance().secondaryFlag = true;

        // The receiver is only needed when there is no network at startup; a registration failure
        // is swallowed, leaving connectivityReceiver assigned.
        if (!AdsHelper.isNetworkAvailable(instance)) {
            Context ctx = MyApplication.instance;
            try {
                connectivityReceiver = new ConnectivityReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                ctx.registerReceiver(connectivityReceiver, intentFilter);
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Non-static so it can pass the enclosing application to initRemoteConfig.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {


        @Override
        @SuppressLint("UnsafeProtectedBroadcastReceiver")
        public void onReceive(Context context, Intent intent) {
            try {
                if (AdsHelper.isNetworkAvailable(context)) {
                    // Each broadcast received while online starts another fetch until
                    // AdsHelper.configLoaded becomes true.
                    if (!AdsHelper.configLoaded) {
                        initRemoteConfig(MyApplication.this);
                    }
                }
            } catch (NullPointerException e) {
                e.getMessage();
                e.printStackTrace();
            }
        }
    }

    public static void initRemoteConfig(MyApplication application) {
        application.remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum interval lets each fetch go to the server instead of returning cached
        // values.
        settingsBuilder.setMinimumFetchIntervalInSeconds(0L);

        FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
        // The XML defaults supply values until fetched ones are activated.
        application.remoteConfig.setDefaultsAsync(R.xml.myconfigvalues);

        application.remoteConfig.setConfigSettingsAsync(configSettings);
        // Fetch and activation run asynchronously; RemoteConfigListener receives the application
        // to act on the result.
        application.remoteConfig.fetchAndActivate().addOnCompleteListener(new RemoteConfigListener(application));

    }
}
