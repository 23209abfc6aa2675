package config;

import com.velberex.shangjie.api.ADData;

/**
 * The app's version facts and the ad and theme data the welcome screen loads.
 */
public final class AppInfo {
    public static final String PACKAGE_NAME = "com.velberex.shangjie";
    public static final String versionName = "5.0.3";
    public static final String version = versionName;
    /**
     * The version code taken as the last one seen before any launch: below every installed
     * version, so a first run, like an upgrade, shows the guide.
     */
    public static final int versionCode = 0;

    /** Set by WelcomeActivity once the ads load; null until then. */
    public static ADData adData;

    private AppInfo() {
    }
}
