package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config's settings (not served by any registry here); with no
 * config server the fetch interval changes nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {
        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
