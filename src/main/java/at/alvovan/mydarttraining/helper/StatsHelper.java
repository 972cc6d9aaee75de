/*
 * Reads the statistics profile filter from the app preferences on every call; nothing is cached,
 * so a stored change takes effect on the next call.
 */
package at.alvovan.mydarttraining.helper;

import at.alvovan.mydarttraining.myApp.MyApp;

/**
 * The statistics' profile filter, which the DAOs append to their queries as a profileId.
 */
public class StatsHelper {

    /**
     * The filter value that stands for all profiles.
     */
    private static final String ALL_PROFILES = "0";

    private StatsHelper() {
    }

    /**
     * The id of the profile whose statistics are shown, as PreferenceHelper.setProfileFilter
     * stores it; "0" for all profiles.
     */
    public static String getProfileFilter() {
        // Falls back to "0", all profiles, when no filter is stored.
        return MyApp.getPreferences().getString(PreferenceHelper.PROFILE_FILTER, ALL_PROFILES);
    }

    public static boolean isProfileFilter() {
        // True whenever a specific profile is selected rather than all profiles.
        return !ALL_PROFILES.equals(getProfileFilter());
    }
}
