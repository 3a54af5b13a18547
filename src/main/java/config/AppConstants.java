/*
 * Holds the keys under which the config server's reply is written to one private preferences file,
 * plus two app-wide static values. Readers open PREFS_NAME and look values up by these keys.
 */
package config;

/**
 * The shared preferences file that holds the config server's reply, its keys, and app-wide flags.
 */
public class AppConstants {
    public static final String PREFS_NAME = "app_config";

    // The reply's boolean fields, in the order the server sends them.
    public static final String KEY_ADS_ENABLED = "flag_1";
    /**
     * Constant names and stored names differ: KEY_ADS_ENABLED is stored as flag_1, so search by
     * the constant, not the string.
     */
    public static final String KEY_OPEN_AD_ENABLED = "flag_2";
    public static final String KEY_FLAG_3 = "flag_3";
    public static final String KEY_FLAG_4 = "flag_4";
    public static final String KEY_FLAG_5 = "flag_5";
    public static final String KEY_FLAG_6 = "flag_6";
    public static final String KEY_FLAG_7 = "flag_7";
    public static final String KEY_FLAG_8 = "flag_8";
    public static final String KEY_FLAG_9 = "flag_9";

    /**
     * Ad unit ids. SplashActivityTest shows that an empty open-ad field is stored as the
     * ADMOB_OPEN string resource.
     */
    public static final String KEY_AD_BANNER = "ad_banner_id";
    public static final String KEY_AD_INTERSTITIAL = "ad_interstitial_id";
    public static final String KEY_AD_NATIVE = "ad_native_id";
    public static final String KEY_AD_OPEN = "ad_open_id";

    public static final String KEY_COUNT_1 = "count_1";
    public static final String KEY_COUNT_2 = "count_2";

    public static final String KEY_PREMIUM = "premium";

    /**
     * A compile-time constant, so it is inlined at each use. It is separate from the flag_1 value
     * stored from the server.
     */
    public static final boolean ADS_ENABLED = true;

    /**
     * Mutable and static, so one value is shared by every reader for the life of the process. It
     * starts as false in each new process.
     */
    public static boolean splashShown = false;
}
