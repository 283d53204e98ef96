/*
 * Tests the swipe screen from the user's side. Each test writes three solid-colour images, opens
 * the home grid on them, taps one item and builds WallpaperSwipeActivity from the intent that tap
 * started. The tests then exercise setting the wallpaper and the rating dialog after it, saving,
 * sharing, permission prompts through Dexter, the overlay tint while scrolling, and closing. Work
 * that ends off the main thread is awaited with waitFor.
 */
package com.obsalix.dwaynejohnsonwallpaper;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.karumi.dexter.DexterActivity;
import com.obsalix.dwaynejohnsonwallpaper.activity.MainActivity;
import com.obsalix.dwaynejohnsonwallpaper.activity.WallpaperSwipeActivity;
import com.obsalix.dwaynejohnsonwallpaper.adapter.SwipeCardAdapter;
import com.obsalix.dwaynejohnsonwallpaper.fragment.HomeFragment;
import com.obsalix.dwaynejohnsonwallpaper.utility.AppUtility;
import com.obsalix.dwaynejohnsonwallpaper.utility.WallpaperUtils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SwipeScreenTest extends ScreenTestBase {
    /**
     * Index i is the colour of the child keyed i, and so of grid position i.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    /** The home screen's tap on grid item position, with the storage permission granted or not. */
    private WallpaperSwipeActivity swipe(int position, boolean permission) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The permission is set before the screen is built, because the screen already asks for it
        // while starting.
        if (permission) {
            shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(application).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        StringBuilder children = new StringBuilder();
        for (int i = 0; i < COLORS.length; i++) {
            // Keys 0, 1, 2 sort numerically, so grid positions match COLORS indexes. The separator
            // goes before every child after the first.
            children.append(i == 0 ? "" : ", ").append("\"" + i + "\": {\"image\": \"" + image(COLORS[i]) + "\"}");
        }
        MainActivity home = home(wallpapers(children.toString()));
        grid(home).findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        WallpaperSwipeActivity activity = Robolectric.buildActivity(WallpaperSwipeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Compares one pixel by the summed red, green and blue distance. A limit under 12 absorbs
     * small JPEG shifts: for example, 250, 2, 3 against pure red gives 5 + 2 + 3 = 10, which
     * passes.
     */
    private static void assertNear(int expected, File jpeg) {
        int actual = BitmapFactory.decodeFile(jpeg.getPath()).getPixel(5, 5);
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 12);
    }

    private static int overlay(SwipeCardAdapter.ViewHolder holder) {
        // setOverlayColor uses setBackgroundColor, so the background is a ColorDrawable whose
        // colour is the current tint.
        return ((ColorDrawable) holder.itemView.findViewById(R.id.overlay).getBackground()).getColor();
    }

    @Test
    public void setAsWallpaperHandsTheImageOnThenAsksForARating() throws Exception {
        WallpaperSwipeActivity activity = swipe(1, true);
        Button button = activity.findViewById(R.id.btnSetAsWallpaper);
        button.performClick();
        // The label switches at once and is restored only once the work ends, which shows the work
        // runs after the click returns.
        assertEquals("Please wait...", button.getText().toString());
        waitFor(() -> WallpaperUtils.MSG_SET_WALLPAPER.equals(ShadowToast.getTextOfLatestToast()));
        // Position 1 was tapped, so the system wallpaper must be the green image.
        assertEquals(COLORS[1], shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(5, 5));
        assertEquals("Set As Wallpaper", button.getText().toString());

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.btnRateItNow).performClick();
        assertFalse(rate.isShowing());
        assertEquals(AppUtility.getPlayStoreLink(activity), shadowOf(activity).getNextStartedActivity().getDataString());
        ShadowToast.reset();
        // A second set, from the floating button, must not bring the rating dialog back, so the
        // latest dialog stays the dismissed one.
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        waitFor(() -> WallpaperUtils.MSG_SET_WALLPAPER.equals(ShadowToast.getTextOfLatestToast()));
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anImageThatFailsToLoadFreesTheButtonAgain() throws Exception {
        WallpaperSwipeActivity activity = swipe(1, true);
        // Deleting the file behind position 1 after the screen opened makes the image load fail
        // when the button is pressed.
        assertTrue(new File(HomeFragment.wallpaperList.get(1).getImage()).delete());
        Button button = activity.findViewById(R.id.btnSetAsWallpaper);
        button.performClick();
        waitFor(() -> "Set As Wallpaper".equals(button.getText().toString()));
        assertTrue(button.isClickable());
    }

    @Test
    public void downloadSavesTheCurrentImageOnlyWithThePermission() throws Exception {
        WallpaperSwipeActivity activity = swipe(2, true);
        activity.findViewById(R.id.fab_download).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Image saved @ "));
        // The toast carries the saved path after a fixed prefix, which is cut off to recover the
        // file.
        File saved = new File(ShadowToast.getTextOfLatestToast().substring("Image saved @ ".length()));
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)), saved.getParentFile());
        // The file goes in an app-named folder at the external storage root, named Wallpaper_,
        // eight digits, an underscore, six digits and .jpg.
        assertTrue(saved.getName().matches("Wallpaper_\\d{8}_\\d{6}\\.jpg"));
        assertNear(COLORS[2], saved);
    }

    @Test
    public void withoutThePermissionDexterAsksAndDenialIsToldOf() throws Exception {
        WallpaperSwipeActivity activity = swipe(0, false);
        // Dexter's own activity is started from the application rather than from the screen, so
        // its intent is read from the application's shadow.
        Intent prompt = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), prompt.getComponent().getClassName());
        activity.findViewById(R.id.fab_download).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Go to setting and allow external storage permission"));

        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, prompt).setup().get();
        String[] asked = shadowOf(dexter).getLastRequestedPermission().requestedPermissions;
        // -1 is PackageManager.PERMISSION_DENIED, so this answers the single asked permission with
        // a refusal.
        dexter.onRequestPermissionsResult(0, asked, new int[]{-1});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("You must allow permission"));
    }

    @Test
    public void afterTheRationaleDexterAsksTheSystemAgain() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The rationale flag must be set before swipe, since the request starts while the screen
        // is being built.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        swipe(0, false);
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(application).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Go setting enable"));
        assertNotNull(shadowOf(dexter).getLastRequestedPermission());
    }

    @Test
    public void shareSendsTheCurrentImageThroughTheFileProvider() throws Exception {
        WallpaperSwipeActivity activity = swipe(0, true);
        activity.findViewById(R.id.fab_share).performClick();
        // The share intent is started only after the image copy has been written, so the test
        // polls for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream address goes through the app's FileProvider, whose authority is the package
        // name plus .provider.
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        // The shared copy is a hidden .temp.jpg in an app-named folder under public Pictures,
        // which setUp places in external storage.
        File temp = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.app_name) + "/.temp.jpg");
        assertTrue(uri.getPath().endsWith("/.temp.jpg"));
        assertNear(COLORS[0], temp);
    }

    @Test
    public void scrollingTintsTheTwoCardsAndTheSettledCardIsClear() throws Exception {
        WallpaperSwipeActivity activity = swipe(1, true);
        DiscreteScrollView picker = activity.findViewById(R.id.item_picker);
        int current = ContextCompat.getColor(activity, R.color.galleryCurrentItemOverlay);
        int other = ContextCompat.getColor(activity, R.color.galleryItemOverlay);
        assertEquals(1, picker.getCurrentItem());
        // Position 1 is current and position 2 is laid out beside it, so both holders exist.
        SwipeCardAdapter.ViewHolder card = (SwipeCardAdapter.ViewHolder) picker.findViewHolderForAdapterPosition(1);
        SwipeCardAdapter.ViewHolder next = (SwipeCardAdapter.ViewHolder) picker.findViewHolderForAdapterPosition(2);
        assertEquals(current, overlay(card));

        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) card.itemView.getLayoutParams();
        // One step is a card's width plus its horizontal margins, the distance between
        // neighbouring cards. Half a step leaves the scroll midway between positions 1 and 2.
        int step = card.itemView.getWidth() + margins.leftMargin + margins.rightMargin;
        picker.scrollBy(step / 2, 0);
        // Midway, both cards carry the same blended tint, equal to neither end colour.
        assertEquals(overlay(card), overlay(next));
        assertTrue(overlay(card) != current && overlay(card) != other);

        picker.smoothScrollBy(step / 2, 0);
        // Idling one second of main-looper time lets the smooth scroll finish and settle on the
        // next card.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, picker.getCurrentItem());
        // Once the scroll settles the tints swap: the old card takes the other-item colour and the
        // new card the current colour.
        assertEquals(other, overlay(card));
        assertEquals(current, overlay(next));
    }

    @Test
    public void backAndAnEmptyListCloseTheScreen() throws Exception {
        WallpaperSwipeActivity activity = swipe(0, true);
        activity.findViewById(R.id.ivBack).performClick();
        assertTrue(activity.isFinishing());

        HomeFragment.wallpaperList.clear();
        // With the shared list emptied, a screen built with no intent finishes itself during
        // setup.
        assertTrue(Robolectric.buildActivity(WallpaperSwipeActivity.class).setup().get().isFinishing());
    }
}
