/*
 * Stand-in for the host's missing class: Robolectric 4.18.1's wallpaper shadow names
 * android.app.wallpaper.WallpaperDescription, which the SDK 35 jar lacks, so every WallpaperManager
 * call would fail with NoClassDefFoundError. It holds nothing; it only lets the shadow load.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
