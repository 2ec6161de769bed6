// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (firebase-config is served by no registry here).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {
        // Nothing is fetched here, so the interval changes nothing.
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
