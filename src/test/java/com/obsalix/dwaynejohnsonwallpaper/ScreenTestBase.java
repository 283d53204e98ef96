package com.obsalix.dwaynejohnsonwallpaper;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obsalix.dwaynejohnsonwallpaper.activity.MainActivity;
import com.obsalix.dwaynejohnsonwallpaper.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as its users do, on a database file and images that the test writes. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ScreenTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        HomeFragment.wallpaperList.clear();
        // as on a device, the public folders such as Pictures lie in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it first saw for the process, but each test has its own storage folder
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @After
    public void resetGlide() {
        Glide.tearDown();
    }

    /** A solid-colour image file, as a wallpaper's address. */
    protected String image(int color) throws Exception {
        File file = folder.newFile();
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Launches the app on this database and lets the home screen take the database's answer. */
    protected MainActivity home(String database) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), database.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", file.getPath());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static String wallpapers(String children) {
        return "{\"DwayneJohnson\": {\"dwayne_johnson\": {" + children + "}}}";
    }

    protected static RecyclerView grid(MainActivity activity) {
        return activity.findViewById(R.id.rvWallpaperLis);
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
