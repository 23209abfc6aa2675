package config;

import com.velberex.shangjie.api.ADData;

/**
 * The app's build facts, as in the manifest, and the ad and theme data the welcome screen loads.
 */
public final class AppInfo {
    public static final String PACKAGE_NAME = "com.velberex.shangjie";
    public static final String versionName = "5.0.3";
    public static final String version = versionName;
    public static final int versionCode = 503;

    /** Set by WelcomeActivity once the ads load; null until then. */
    public static ADData adData;

    private AppInfo() {
    }
}
