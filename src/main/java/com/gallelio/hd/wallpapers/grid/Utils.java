package com.gallelio.hd.wallpapers.grid;

import android.content.Context;

/** The display's size in pixels. */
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

	public int getScreenHeight()
	{
		return _context.getResources().getDisplayMetrics().heightPixels;
	}
}
