/*
 * Keeps the app's shared settings and lookups. The district, the selected schools and the full
 * schools list are stored as Gson JSON strings in the private "settings" preferences and read back
 * with the same Gson instance. The navigation menu is kept only in a static field, so it is empty
 * again when the process restarts. Image addresses are built from the base website string
 * resource. Every settings call goes through App.getContext(), so these methods need App.onCreate
 * to have run.
 */
package com.welrivio.stayconnected;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.welrivio.stayconnected.data.District;
import com.welrivio.stayconnected.data.NavigationItem;
import com.welrivio.stayconnected.data.School;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared helpers: website addresses, formatting and the saved settings.
 */
public class Common {
    private static final String PREF_DISTRICT = "district";
    private static final String PREF_SELECTED_SCHOOLS = "selected_schools";
    private static final String PREF_ALL_SCHOOLS = "all_schools";
    private static final String PREF_FIRST_RUN = "first_run";

    /**
     * One instance handles every read and write, so each key is written and read back with the
     * same field mapping.
     */
    private static final Gson sGson = new Gson();

    /**
     * The last navigation menu from the web service, so an item can be opened by its id.
     */
    private static NavigationItem[] sNavigationMenu;

    public static String getBaseWebsiteUrl() {
        return App.getContext().getString(R.string.base_website_url);
    }

    /**
     * Returns null for a null or blank photo, so callers can skip loading. Otherwise the base
     * address is joined to the path, e.g. photo "a.jpg" becomes base + "/images/staff/a.jpg".
     */
    public static String getStaffImageUrl(String photo) {
        return isNullOrWhitespace(photo) ? null : getBaseWebsiteUrl() + "/images/staff/" + photo;
    }

    public static String getSchoolImageUrl(String photo) {
        return isNullOrWhitespace(photo) ? null : getBaseWebsiteUrl() + "/images/schools/" + photo;
    }

    /**
     * Prints full weekday and month names. In an English locale, 5 March 2018 becomes "Monday,
     * March 5, 2018".
     */
    public static String formatDate(DateTime date) {
        return DateTimeFormat.forPattern("EEEE, MMMM d, yyyy").print(date);
    }

    /**
     * trim strips characters up to space from both ends, so a string of only spaces, tabs or
     * newlines counts as empty.
     */
    public static boolean isNullOrWhitespace(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * Returns null when nothing is saved: the missing key gives a null string, which Gson turns
     * into a null District.
     */
    public static District getSelectedDistrict() {
        return sGson.fromJson(getSettings().getString(PREF_DISTRICT, null), District.class);
    }

    public static void saveSelectedDistrict(District district) {
        getSettings().edit().putString(PREF_DISTRICT, sGson.toJson(district)).apply();
    }

    /**
     * Never null: an empty list until a selection is saved.
     */
    public static ArrayList<School> getSelectedSchools() {
        // readSchools returns null for a missing key, which is replaced here.
        ArrayList<School> schools = readSchools(PREF_SELECTED_SCHOOLS);
        return schools == null ? new ArrayList<School>() : schools;
    }

    public static void saveSelectedSchools(List<School> schools) {
        getSettings().edit().putString(PREF_SELECTED_SCHOOLS, sGson.toJson(schools)).apply();
    }

    /**
     * Null until the schools list is saved.
     */
    public static List<School> getAllSchools() {
        return readSchools(PREF_ALL_SCHOOLS);
    }

    public static void saveAllSchoolList(ArrayList<School> schools) {
        getSettings().edit().putString(PREF_ALL_SCHOOLS, sGson.toJson(schools)).apply();
    }

    /**
     * Defaults to true, so a fresh install counts as a first run until clearFirstRun writes false.
     */
    public static boolean isFirstRun() {
        return getSettings().getBoolean(PREF_FIRST_RUN, true);
    }

    /**
     * Ends the first run, once the school selection has been shown.
     */
    public static void clearFirstRun() {
        getSettings().edit().putBoolean(PREF_FIRST_RUN, false).apply();
    }

    public static void saveNavigationMenu(NavigationItem[] items) {
        // Held in memory only, so getNavigationItem finds nothing until this has been called.
        sNavigationMenu = items;
    }

    /**
     * Searches linearly by id and returns the first match if ids repeat. Returns null when the
     * menu is unset or has no such id.
     */
    public static NavigationItem getNavigationItem(int id) {
        if (sNavigationMenu != null) {
            for (NavigationItem item : sNavigationMenu) {
                if (item.getId() == id) return item;
            }
        }
        return null;
    }

    private static ArrayList<School> readSchools(String key) {
        // A missing key gives null from getString and then null from Gson, so the caller gets
        // null.
        School[] schools = sGson.fromJson(getSettings().getString(key, null), School[].class);
        // Copied into an ArrayList so callers can add and remove items, since the list from
        // Arrays.asList has a fixed size.
        return schools == null ? null : new ArrayList<School>(Arrays.asList(schools));
    }

    private static SharedPreferences getSettings() {
        // Asks for the preferences on every call, always by the same name, so all keys live in one
        // file.
        return App.getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
