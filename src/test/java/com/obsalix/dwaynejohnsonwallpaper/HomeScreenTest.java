/*
 * Drives the home and about screens through ScreenTestBase. Each test writes a database answer,
 * launches MainActivity on it, and checks what is shown or which intent the screen starts. The
 * tests cover the disclaimer dialog and its stored agreement, the order and taps of the wallpaper
 * grid, the toasts for an empty or absent wallpaper node, and the intent behind every about-screen
 * control. Nothing is really launched: each started intent is read back from the activity's shadow
 * with getNextStartedActivity.
 */
package com.obsalix.dwaynejohnsonwallpaper;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obsalix.dwaynejohnsonwallpaper.activity.AboutActivity;
import com.obsalix.dwaynejohnsonwallpaper.activity.MainActivity;
import com.obsalix.dwaynejohnsonwallpaper.activity.WallpaperSwipeActivity;
import com.obsalix.dwaynejohnsonwallpaper.fragment.HomeFragment;
import com.obsalix.dwaynejohnsonwallpaper.helper.Constant;
import com.obsalix.dwaynejohnsonwallpaper.helper.SharePref;
import com.obsalix.dwaynejohnsonwallpaper.model.Wallpaper;
import com.obsalix.dwaynejohnsonwallpaper.utility.AppUtility;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeScreenTest extends ScreenTestBase {

    @Test
    public void appStartsWithHomeAndTheDisclaimerUntilItIsAgreedTo() throws Exception {
        // Checks that the manifest's App class, not a default Application, is the one Robolectric
        // created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // An empty wallpaper node is enough, since only the fragment and the dialog are checked.
        MainActivity activity = home(wallpapers(""));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        AlertDialog disclaimer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());

        disclaimer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets any work the click posted to the main looper run before the dialog and the
        // stored flag are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(disclaimer.isShowing());
        assertTrue(new SharePref(activity).isDisclaimerAgree());
        // A second launch after agreement must not show a new dialog, so the latest dialog is
        // still the one already dismissed.
        Robolectric.setupActivity(MainActivity.class);
        assertSame(disclaimer, ShadowDialog.getLatestDialog());
    }

    @Test
    public void gridListsTheChildrenInKeyOrderAndATapOpensThatWallpaper() throws Exception {
        String red = image(Color.RED), green = image(Color.GREEN), blue = image(Color.BLUE), grey = image(Color.GRAY);
        // The keys are given out of order to test sorting. The expected red, green, blue, grey
        // matches keys 9, 10, a, b: keys that read as integers come first in numeric order (9
        // before 10), then the rest as strings.
        MainActivity activity = home(wallpapers("\"b\": {\"image\": \"" + grey + "\"}, \"10\": {\"image\": \"" + green
                + "\"}, \"a\": {\"image\": \"" + blue + "\"}, \"9\": {\"image\": \"" + red + "\"}"));
        List<String> images = new ArrayList<>();
        for (Wallpaper wallpaper : HomeFragment.wallpaperList) {
            images.add(wallpaper.getImage());
        }
        assertEquals(List.of(red, green, blue, grey), images);
        RecyclerView grid = grid(activity);
        assertEquals(4, grid.getAdapter().getItemCount());

        // Position 2 holds the blue image, and the started intent must carry that index in its
        // POSITION extra.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperSwipeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("POSITION", -1));
    }

    @Test
    public void anEmptyNodeSaysNoDataAndAMissingOneSaysNothing() throws Exception {
        home("{\"DwayneJohnson\": {\"dwayne_johnson\": {}}}");
        assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();

        // With the top-level node absent, the grid still exists but has no items, and no toast
        // appears.
        MainActivity activity = home("{\"Other\": {}}");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(activity).getAdapter().getItemCount());

        // a home screen closed before the answer comes no longer listens
        home("{\"DwayneJohnson\": {\"dwayne_johnson\": {}}}");
        // Clears the no-data toast from the home launched just above, so only a toast from the
        // screen destroyed below could fail the check.
        ShadowToast.reset();
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutScreenControlsOpenTheirLinks() throws Exception {
        MainActivity home = home(wallpapers(""));
        home.findViewById(R.id.tvAbout).performClick();
        Intent about = shadowOf(home).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String store = AppUtility.getPlayStoreLink(activity);
        int[] links = {R.id.tvRateApp, R.id.tvMoreApps, R.id.tvPrivacyPolicy, R.id.tvTerms};
        // These addresses are in the same order as links. The developer page is built from the
        // developer address and the constant id.
        String[] expected = {store, "https://play.google.com/store/apps/developer?id=" + Constant.PLAY_STORE_DEVELOPER_ID,
                Constant.PRIVACY_POLICY, Constant.TERMS_CONDITION};
        for (int i = 0; i < links.length; i++) {
            activity.findViewById(links[i]).performClick();
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(expected[i], view.getDataString());
        }
        activity.findViewById(R.id.tvShareApp).performClick();
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, so the
        // send action and text are read from there.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(store));

        activity.findViewById(R.id.ivBack).performClick();
        // isFinishing is true right after finish is called, before the activity is destroyed.
        assertTrue(activity.isFinishing());
    }
}
