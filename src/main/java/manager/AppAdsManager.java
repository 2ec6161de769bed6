/*
 * Holds ad settings for an Application: the one-argument constructor keeps environment at
 * "develop", the three-argument one stores the given environment, and testDeviceIds starts empty
 * for callers to fill.
 */
package manager;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Ad setup of the application: environment, test devices and the app-open-on-resume switch.
 */
public class AppAdsManager {

    public Application application;
    public String environment = "develop";
    public String appOpenAdId = "";
    public boolean openResumeEnabled;
    public List<String> testDeviceIds = new ArrayList<>();

    public AppAdsManager(Application application) {
        this.application = application;
    }

    public AppAdsManager(Application application, int mediation, String environment) {
        this.application = application;
        this.environment = environment;
    }
}
