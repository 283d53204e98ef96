package android.app.wallpaper;

/**
 * The host's part: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in its
 * methods, and android-all 15 lacks it, so WallpaperManager can't load without it. Nothing uses it.
 */
public final class WallpaperDescription {
}
