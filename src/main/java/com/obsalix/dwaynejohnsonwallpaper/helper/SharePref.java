/*
 * Wraps one private SharedPreferences file, named after the app_name string resource, storing the
 * disclaimer agreement, the last selected category and whether the rate-us dialog may still
 * appear. Every setter writes with commit, which blocks until the value is on disk. The getters'
 * defaults decide first-run behaviour: the disclaimer counts as not agreed, the category is an
 * empty string and the rate-us dialog is allowed.
 */
package com.obsalix.dwaynejohnsonwallpaper.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.obsalix.dwaynejohnsonwallpaper.R;

public class SharePref {
    Context mContext;
    SharedPreferences sharedPreferences;

    private static final String KEY_IS_AGREE = "is_agree";
    private static final String KEY_CATEGORY = "selected_category";
    private static final String DialogeShow = "dontshowagain";

    public SharePref(Context context) {
        this.mContext = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = mContext.getSharedPreferences(context.getResources().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    public boolean isDisclaimerAgree() {
        return sharedPreferences.getBoolean(KEY_IS_AGREE, false);
    }

    public void setDisclaimerAgree(Boolean isDisclaimerAgree) {
        sharedPreferences.edit().putBoolean(KEY_IS_AGREE, isDisclaimerAgree).commit();
    }

    public void setLastSelectedCategory(String category) {
        sharedPreferences.edit().putString(KEY_CATEGORY, category).commit();
    }

    public String getLastSelectedCategory() {
        return sharedPreferences.getString(KEY_CATEGORY, "");
    }

    /**
     * Passing false stops rateUsReminderDialog from showing the dialog again.
     */
    public void setRating(boolean flag){
        sharedPreferences.edit().putBoolean(DialogeShow, flag).commit();
    }
    public boolean getRating(){
        // The default true means a fresh install shows the rate-us dialog until the user chooses
        // to rate.
        return sharedPreferences.getBoolean(DialogeShow, true);
    }
}
