package com.gallelio.hd.wallpapers.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows a picture from a URL in an ImageView. The loader shows at once; the picture is downloaded
 * off the UI thread and set on the UI thread, but only while the view still wants that URL, since
 * grid cells are recycled.
 */
public class ImageLoader {

	/**
	 * Shared by every loader: at most three downloads run at once and the rest wait in a queue.
	 */
	private static final ExecutorService downloads = Executors.newFixedThreadPool(3);

	// The most recent pictures of the loaders that keep them, by URL.
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(30);

	/**
	 * Posts finished pictures back to the main thread.
	 */
	private final Handler uiHandler;
	private final boolean keepInMemory;

	/** keepInMemory: keep the downloaded pictures in memory, and show a kept one without a download. */
	public ImageLoader(Context context, boolean keepInMemory)
	{
		uiHandler = new Handler(context.getMainLooper());
		this.keepInMemory = keepInMemory;
	}

	public void DisplayImage(final String url, int loaderResId, final ImageView imageView)
	{
		// Tagged first, so an older download for this recycled view finds a different URL and
		// drops its picture.
		imageView.setTag(url);
		// The LruCache holds 30 entries, counted by number rather than by bytes.
		Bitmap kept = keepInMemory ? memoryCache.get(url) : null;
		if (kept != null)
		{
			imageView.setImageBitmap(kept);
			return;
		}
		imageView.setImageResource(loaderResId);
		downloads.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap == null)
				{
					// A failed download leaves the loader image showing.
					return;
				}
				if (keepInMemory)
				{
					// Cached even when the view has moved on to another URL.
					memoryCache.put(url, bitmap);
				}
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag()))
						{
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url)
	{
		try
		{
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Up to 30 s to connect, and up to 30 s between reads.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			try
			{
				// Gives null when the bytes are not a picture.
				return BitmapFactory.decodeStream(is);
			}
			finally
			{
				is.close();
			}
		}
		catch (Exception e)
		{
			// Every failure, including an HTTP error status, ends here as null.
			Log.i("ImageLoader", "Could not load " + url + ": " + e);
			return null;
		}
	}
}
