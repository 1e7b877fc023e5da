package android.app.wallpaper;

/**
 * Test stand-in for an Android 16 class that Robolectric 4.18's ShadowWallpaperManager names in
 * its method signatures; the SDK 35 jar lacks it, so WallpaperManager could not load without it.
 */
public final class WallpaperDescription {
}
