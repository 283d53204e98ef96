/*
 * Launches MainActivity once under AppRunner, waits for the database answer, then reports what the
 * screen shows. The report lists the visible texts in view order, the item counts of the wallpaper
 * grid and category strip, the latest toast, any dialog that is showing, and a drawn screenshot.
 * main runs the class through JUnit, so a failure prints its trace and sets the exit code.
 */
package com.obsalix.dwaynejohnsonwallpaper;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsalix.dwaynejohnsonwallpaper.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (not a test): starts the app under Robolectric as a device would (see AppRunner), on
 * the database file that the system property firebase.database.file names, lets the launcher screen
 * load, prints what it shows and writes target/screenshot.png. Run it with `mvn -q test-compile exec:exec`.
 */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    public static void main(String[] args) {
        // Running through JUnitCore gives the class AppRunner's Robolectric sandbox, which a plain
        // call to start would not have.
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit code 0 means the screen came up and was reported; 1 means start threw.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Thirty rounds of idle plus a 100 ms sleep give the answer about three seconds to arrive,
        // and each idle runs whatever was posted to the main looper meanwhile.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + texts(screen));
        RecyclerView grid = activity.findViewById(R.id.rvWallpaperLis);
        RecyclerView strip = activity.findViewById(R.id.rvCategory);
        System.out.println("Wallpaper grid: " + grid.getAdapter().getItemCount() + " items, "
                + grid.getChildCount() + " on screen; category strip: " + strip.getAdapter().getItemCount() + " items");
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        // The decor view must already be laid out: a width or height of zero makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, so the run must start where
        // target exists.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Depth-first walk that collects each visible TextView's text as [text]. A hidden view drops
     * its whole subtree, and buttons are included because they are TextViews.
     */
    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder texts = new StringBuilder();
        // The instanceof test in the loop condition makes a plain View a leaf that yields an empty
        // string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }
}
