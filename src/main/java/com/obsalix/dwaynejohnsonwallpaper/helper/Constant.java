/*
 * Holds app-wide constants in one place: a SharedPreferences file name and keys for launch
 * counting and a don't-show-again flag, request codes for picking images and for the
 * external-storage permission, contact and store identifiers, links to the terms and privacy
 * pages, and a category field name.
 */
package com.obsalix.dwaynejohnsonwallpaper.helper;

public class Constant {
    public static final String SHARED_PREF_NAME = "app_rater";
    public static final String SP_KEY_DONT_SHOW_AGAIN = "don't_show_again";
    public static final String SP_LAUNCH_COUNT = "launch_count";
    public static final String SP_DT_FIRST_LAUNCH = "date_first_launch";
    public static final int REQUEST_PICK_IMAGE = 10012;
    public static final int REQUEST_SAF_PICK_IMAGE = 10013;
    public static final String DEV_EMAIL = "contact@mail.example";
    public static final String PLAY_STORE_DEVELOPER_ID = "sample+studio";
    public static final int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 101;
    public static final String TERMS_CONDITION = "https://policies.example/terms-condition";
    public static final String PRIVACY_POLICY = "https://policies.example/privacy-policy";
    public static final String CATEGORY_FIELD_NAME = "category";

}
