package com.gallelio.hd.wallpapers.helper;

/**
 * Where the app finds its wallpapers, and its banner settings. The feed and the pictures are
 * served by the wallpaper feed server of stubs/ on this machine (see README.md).
 */
public class AppConstantHelper {

	// Each wallpaper's address is feedURL followed by the feed's "wallpaper" value.
	public static String feedURL = "http://localhost:8080/";

	/**
	 * Built once, when the class loads. Changing feedURL later leaves this as it was, so set both.
	 */
	public static String wallpapersFeed = feedURL + "feed";

	public static String adMobID = "wallpapers-banner";

	public static boolean adTestMode = true;
}
