package com.renvirio.model.version;

/**
 * The published app versions: app.android.version holds the Android one, e.g. "1.0".
 */
public class VersionResponse {
    private App app;

    public App getApp() {
        return app;
    }

    public static class App {
        private Android android;

        public Android getAndroid() {
            return android;
        }
    }

    public static class Android {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
