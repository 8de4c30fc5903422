/*
 * Returns the display's pixel width, read from the given context's resources on each call.
 */
package com.gallelio.hd.wallpapers.grid;

import android.content.Context;

/** The display's width in pixels. */
public class Utils {

	private Context _context;

	public Utils(Context context)
	{
		this._context = context;
	}

	public int getScreenWidth()
	{
		return _context.getResources().getDisplayMetrics().widthPixels;
	}
}
