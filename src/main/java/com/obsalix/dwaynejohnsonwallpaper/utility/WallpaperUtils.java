/*
 * Sets a bitmap as the system wallpaper with a toast for each outcome, and rewrites image URLs to
 * ask for a larger size. setAsWallpaper checks in turn the API level, whether the device allows
 * wallpaper changes and whether the bitmap is non-null, and each failed check shows its own
 * message. getHdImageURL works on URLs that end in a size suffix after an equals sign.
 */
package com.obsalix.dwaynejohnsonwallpaper.utility;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.Toast;

import java.io.IOException;

public class WallpaperUtils {
    public static final String MSG_NO_WALLPAPER_DOWNLOAD_YET="Wallpaper can't download, please try other one";
    public static final String MSG_NO_ALLOW_TO_SET_WALLPAPER="Your device can't allow to set wallpaper";
    public static final String MSG_SET_WALLPAPER="Wallpaper is set, Press \"HOME\" and check how's looking";
    public static final String MSG_FAIL_TO_SET_WALLPAPER="Sorry! Failed to set wallpaper";

    public static void setAsWallpaper(Context context, Bitmap bitmap) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // isSetWallpaperAllowed exists from API 24 (N) on and reports whether a device
                // policy blocks wallpaper changes.
                if (wallpaperManager.isSetWallpaperAllowed()) {
                    if (bitmap != null) {
                        wallpaperManager.setBitmap(bitmap);
                        Toast.makeText(context, MSG_SET_WALLPAPER, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, MSG_NO_WALLPAPER_DOWNLOAD_YET, Toast.LENGTH_LONG).show();
                    }
                } else{
                    Toast.makeText(context, MSG_NO_ALLOW_TO_SET_WALLPAPER, Toast.LENGTH_LONG).show();
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(context, MSG_FAIL_TO_SET_WALLPAPER, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Everything after the first "=" is replaced with a 1280 by 1920 suffix. For example,
     * ".../abc=w356-h632-no" becomes ".../abc=w1280-h1920-no". A URL without "=" comes back
     * unchanged, and imageURL must not be null.
     */
    public static String getHdImageURL(String imageURL) {
        if (imageURL.contains("=")) {
            return imageURL.split("=")[0].concat("=w1280-h1920-no");
        }
        return imageURL;
    }
}
