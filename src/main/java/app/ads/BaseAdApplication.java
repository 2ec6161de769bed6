/*
 * On application start, creates the AppAdsManager, stamps the install time once if none is
 * recorded, and restores the running ad revenue total from "dd_ad_pref" into RevenueTracker.
 */
package app.ads;

import java.util.ArrayList;

import base.BaseApplication;

import manager.AppAdsManager;

import tracking.InstallTimeHelper;
import tracking.RevenueTracker;

public abstract class BaseAdApplication extends BaseApplication {

    public AppAdsManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();

        ArrayList<String> testDeviceIds = new ArrayList<>();

        adManager = new AppAdsManager(this);

        // Remember the install time on first launch
        if (InstallTimeHelper.getInstallTime(this) == 0L) {
            getSharedPreferences("dd_ad_pref", MODE_PRIVATE).edit()
                    .putLong("KEY_INSTALL_TIME", System.currentTimeMillis())
                    .apply();
        }

        // A missing key yields 0.0, so a fresh install starts from zero revenue.
        RevenueTracker.totalRevenue = getSharedPreferences("dd_ad_pref", MODE_PRIVATE)
                .getFloat("KEY_CURRENT_TOTAL_REVENUE_001_AD", 0.0F);
    }

}
