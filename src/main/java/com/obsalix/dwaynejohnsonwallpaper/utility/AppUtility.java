/*
 * Static helpers shared across screens: screen size in dp, the device id, sharing text and images,
 * setting the system wallpaper, saving a bitmap as a JPEG, opening links and store pages, loading
 * ads, and the disclaimer and rate-us dialogs. Image sharing goes through getUri, which writes the
 * bitmap to one temporary JPEG in the app's Pictures folder and returns a content or file URI;
 * null means the write failed, and the caller shows a toast. The dialogs record the user's choice
 * through SharePref, and rateUsReminderDialog reads it back before showing. loadInterstitialAd and
 * showInterstitialAd share one static ad.
 */
package com.obsalix.dwaynejohnsonwallpaper.utility;

import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obsalix.dwaynejohnsonwallpaper.R;
import com.obsalix.dwaynejohnsonwallpaper.helper.SharePref;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class AppUtility {
    private static final String TAG = "AppUtility";
    private static final String MSG_SOMETHING_WRONG="Something is wrong, Please try again later";
    private static final String MSG_WALLPAPER_SAVE="Wallpaper saved";
    private static final String MSG_WALLPAPER_FAIL="Sorry! Failed to save wallpaper";
    private static final String MSG_WALLPAPER_SET="Wallpaper is set, Press \"HOME\" and check how's looking";

    /**
     * Created by the first loadInterstitialAd call and read by showInterstitialAd.
     */
    static InterstitialAd mInterstitialAd;

    /**
     * Pixels are divided by the display density and truncated to whole dp. For example, 1080 by
     * 1920 pixels at density 3.0 gives width 360 and height 640 under the keys "width" and
     * "height".
     */
    public static HashMap<String, Integer> getScreenWidthHeight(final Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density  = activity.getResources().getDisplayMetrics().density;
        int heightDp = (int)(outMetrics.heightPixels/density);
        int widthDp = (int)(outMetrics.widthPixels/density);
        HashMap<String, Integer> screenSizeDp = new HashMap<>();
        screenSizeDp.put("width", widthDp);
        screenSizeDp.put("height", heightDp);
        return screenSizeDp;
    }

    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID value from the system's secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The shared text is message followed directly by url, with no separator. Any exception is
     * printed and swallowed.
     */
    public static void shareApp(Context context, String message, String url) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, message + url);
            // Wrapping the intent in a chooser makes the user pick a target app.
            context.startActivity(Intent.createChooser(shareIntent, "Choose one"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No target package is set, so the system offers every app that accepts an image send.
     */
    public static void shareWallpaper(Context context, Bitmap bitmap, String message) {
        Uri wallpaperUri = getUri(context, bitmap);
        if (wallpaperUri!=null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, message);
            share.putExtra(Intent.EXTRA_STREAM, wallpaperUri);
            context.startActivity(share);
        }else{
            Toast.makeText(context, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareWith(Context context, String packageName, Bitmap bitmap, String message){
        Uri wallpaperUri = getUri(context, bitmap);
        if (wallpaperUri!=null) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_TEXT, message);
            share.putExtra(Intent.EXTRA_STREAM, wallpaperUri);
            // Restricting the intent to packageName sends the image straight to that one app.
            share.setPackage(packageName);
            context.startActivity(share);
        }else{
            Toast.makeText(context, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The file name is fixed and any old copy is deleted first, so each share overwrites the
     * previous temporary image. The authority packageName plus ".provider" must match a
     * FileProvider declared for the app. Otherwise getUriForFile throws, and the catch below turns
     * that into a null return.
     */
    private static Uri getUri(final Context context, final Bitmap bitmap) {
        final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, so its result is not used; a real
        // failure shows up when the stream is opened.
        path.mkdirs();
        final File file = new File(path, ".temp.jpg");
        if (file.exists()) {
            file.delete();
        }

        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // JPEG at quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            Uri wallpaperURI;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                wallpaperURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            }
            else
            {
                wallpaperURI = Uri.fromFile(file);
            }

            return wallpaperURI;
        }catch (Exception ex){
            ex.printStackTrace();
            Toast.makeText(context, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * An IOException is printed and shown as a "something wrong" toast.
     */
    public static void setAsWallpaper(Context context, Bitmap bitmap) {
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        try {
            // setBitmap replaces the current system wallpaper with the given bitmap.
            wallpaperManager.setBitmap(bitmap);
            Toast.makeText(context, MSG_WALLPAPER_SET, Toast.LENGTH_LONG).show();
        } catch (IOException ex) {
            ex.printStackTrace();
            Toast.makeText(context, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
        }
    }

    public static String getPlayStoreLink(Context context){
        // Appends the package name as the id parameter of the store's app page URL.
        return "https://play.google.com/store/apps/details?id="+context.getPackageName();
    }

    /**
     * Unlike getUri, this keeps every saved image under its own random name in the app's Pictures
     * folder instead of reusing one temporary file.
     */
    public static void saveImageToSDCard(Context context, Bitmap bitmap) {
        final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        path.mkdirs();
        // nextInt(10000) gives 0 to 9999, so a name looks like temp124711.jpg. A name that is
        // already taken is drawn again, so an older file is never overwritten.
        String imagePath = "temp12" + new Random().nextInt(10000) + ".jpg";
        File file = new File(path, imagePath);
        while (file.exists()) {
            file = new File(path, "temp12" + new Random().nextInt(10000) + ".jpg");
        }

        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            Uri wallpaperURI;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                wallpaperURI = Uri.fromFile(file);
            }
            Toast.makeText(context, "Wallpaper saved in " + context.getString(R.string.app_name) + "\"", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(context, MSG_WALLPAPER_FAIL, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap at JPEG quality 100 into a folder named after the app at the top of
     * external storage, naming the file with getOutputMediaFile, and shows the full path on
     * success. A null file means the folder could not be made, and nothing is written.
     */
    public static void storeImage(Context mContext, Bitmap bitmap) {
        File pictureFile = getOutputMediaFile(mContext);
        if (pictureFile == null) {
            Log.e(TAG, "Error creating media file, check storage permissions: ");
            Toast.makeText(mContext, MSG_SOMETHING_WRONG, Toast.LENGTH_SHORT).show();
            return;}
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.close();
            Toast.makeText(mContext, "Image saved @ " + pictureFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.e(TAG, "File not found: " + e.getMessage());
            Toast.makeText(mContext, MSG_WALLPAPER_FAIL, Toast.LENGTH_SHORT).show();
        }catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, "Error accessing file: " + e.getMessage());
            Toast.makeText(mContext, MSG_WALLPAPER_FAIL, Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, MSG_WALLPAPER_FAIL, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null only when the folder is missing and cannot be created. The timestamp pattern is
     * day, month, year, then hour, minute and second, so names have a resolution of one second.
     */
    private static File getOutputMediaFile(Context mContext) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() +
                "/" + mContext.getString(R.string.app_name));
        // The existence check comes first because mkdirs also returns false for a folder that
        // already exists, which would otherwise read as a failure.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "Wallpaper_" + timeStamp + ".jpg");
    }

    public static void openLink(Context ct, String url) {
        // ACTION_VIEW lets the system pick a browser or other app that handles the URL.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        ct.startActivity(intent);
    }

    public static void loadBannerAd(AdView mAdView){
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("16B7ED3206A71FDC5D386D1603DE592E")
                .build();
        mAdView.loadAd(adRequest);
    }


    //Show disclaimer to user
    public static void showDisclaimer(final Context ct) {
        // The dialog cannot be cancelled, so the only way out is the positive button, which
        // records the agreement.
        AlertDialog.Builder builder = new AlertDialog.Builder(ct);
        builder.setCancelable(false);
        String MSG_DISCLAIMER = "All wallpapers on this app is published in good faith and for general information purpose only. All wallpapers or images take from internet so all credit goes to their respective owners, any issue regarding content then you can contact on (contact@mail.example).\n" +
                "Developer have access to remove illegal, violation and copyright content. This app does not make any warranties about the completeness, reliability and accuracy of this information.     Any action you take upon the information, is strictly at your own risk. Will not be liable for any losses and/or damages in connection with the use of our app.\n";

        builder.setMessage(MSG_DISCLAIMER).setTitle("Disclaimer");
        builder.setPositiveButton("Go It", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharePref appSetting = new SharePref(ct);
                // Stores true under the key that SharePref.isDisclaimerAgree reads.
                appSetting.setDisclaimerAgree(true);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public static void moreApp(Context ct, String developerId){
        // The developer id becomes the id parameter of the store's developer page URL.
        String url = "https://play.google.com/store/apps/developer?id="+developerId;
        openLink(ct,url);
    }

    //Rate us dialog show
    public static void rateUsReminderDialog(final Context ct){
        final SharePref share = new SharePref(ct);
        // getRating stays true until the user taps Rate now. Remind me later only dismisses the
        // dialog, so it appears again on the next call.
        if(share.getRating()) {
            final Dialog dialog = new Dialog(ct);
            dialog.setContentView(R.layout.dialog_rateus);
            dialog.setCancelable(false);

            Button remind_later = dialog.findViewById(R.id.btnRemindMeLater);
            Button rate_now = dialog.findViewById(R.id.btnRateItNow);

            remind_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            rate_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(ct, getPlayStoreLink(ct));
                    // Cleared after opening the store page, so the dialog never appears again.
                    share.setRating(false);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    public static void loadInterstitialAd(Context ct){
        // Only the first call creates and loads the ad; later calls leave the existing one as it
        // is.
        if (mInterstitialAd==null) {
            mInterstitialAd = new InterstitialAd(ct);
            mInterstitialAd.setAdUnitId(ct.getString(R.string.interstitial_ad_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    public static void showInterstitialAd() {
        // Does nothing if loadInterstitialAd was never called or the ad has not finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {mInterstitialAd.show();}
    }
}
