/*
 * Feeds the wallpaper grid from the activity's parallel lists, which it holds by reference, so its
 * count and per-position values reflect whatever parseJSON appended before notifyDataSetChanged.
 * Each cell is an ImageView that loads its picture through ImageLoader with a loading placeholder.
 * Tapping a cell opens FullScreenViewActivity with the cell's position and the category string.
 * decodeFile is a standalone static helper that decodes a local image file at a reduced sample
 * size.
 */
package com.gallelio.hd.wallpapers.grid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallelio.hd.wallpapers.helper.AppConstantHelper;
import com.gallelio.hd.wallpapers.helper.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sexy.girls30.R;

public class GridViewImageAdapter extends BaseAdapter {

	private Activity _activity;
	private ArrayList<String> _filePaths = new ArrayList<String>();
	private int imageWidth;
	
	private Context _context;
	
	private List<String> _wallPaper;
	private List<String> _wallpaperName;
	private List<String> _wallpaperThumbnail;
	private String	_categoryPassed;
	
	public GridViewImageAdapter(Context context,Activity activity, ArrayList<String> filePaths,int imageWidth,List<String>wallpaperName,List<String>wallpaperThumbnail,List<String>wallPaper,String categoryPassed)
	{
		
		this._activity = activity;
		this._filePaths = filePaths;
		this.imageWidth = imageWidth;
		_context = context;
		_wallPaper = wallPaper;
		_wallpaperName = wallpaperName;
		_wallpaperThumbnail = wallpaperThumbnail;
		_categoryPassed = categoryPassed;
	}

	@Override
	public int getCount()
	{
		// The count comes from the name list, so the other two lists must be at least as long for
		// every position to resolve.
		return this._wallpaperName.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return this._filePaths.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is simply the position.
		return position;
	}

	public Object getWallpaperName(int position) 
	{
		return this._wallpaperName.get(position);
	}
	
	public Object getWallpaper(int position) 
	{
		return this._wallPaper.get(position);
	}
	
	public Object getWallpaperThumbnail(int position) 
	{
		return this._wallpaperThumbnail.get(position);
	}
	
	/**
	 * Reuses convertView when the grid supplies one and restyles it on every call. The image URL
	 * is built from the full wallpaper value, so a value "a.jpg" loads feedURL + "a.jpg". A new
	 * ImageLoader is made per call, and the click listener is replaced each time, so a recycled
	 * view opens the position it now shows.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
    {
		String wallpaperNameValue = (String) getWallpaperName(position);
		String wallPaperValue = (String) getWallpaper(position);
		String wallpaperThumbnailValue = (String) getWallpaperThumbnail(position);
		
        ImageView imageView;
        
        if (convertView == null) 
        {
            imageView = new ImageView(this._activity);
        } 
        else 
        {
            imageView = (ImageView) convertView;
        }
        
        	String uri = AppConstantHelper.feedURL+wallPaperValue;
        	
        	Log.i("Adapter", uri);
        	
        	imageView.setBackgroundResource(R.drawable.stroke);
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            
            int loader = R.drawable.loading;
                        
            ImageLoader imgLoader = new ImageLoader(_context, true);
            imgLoader.DisplayImage(uri, loader, imageView);
            
            // image view click listener
            imageView.setOnClickListener(new OnImageClickListener(position));
        return imageView;
    }

    /**
     * Captures the position at bind time, so the tap refers to the cell's current entry in the
     * parallel lists.
     */
    class OnImageClickListener implements View.OnClickListener 
    {
         
        int _position;
         
        // constructor
        public OnImageClickListener(int position)
        {
            this._position = position;
        }
         
        @Override
		public void onClick(View v)
		{
			try 
			{				

				// on selecting grid view image
	            // launch full screen activity
	            Intent i = new Intent(_activity, FullScreenViewActivity.class);
	            // An int "position" and a String "categoryPassed" are the extras the receiving
	            // activity must read under these keys.
	            i.putExtra("position", _position);
	            i.putExtra("categoryPassed", _categoryPassed);
		        _activity.startActivity(i);
		        
			} 
			catch (Exception e) 
			{
				// A failure to start the activity is logged and ignored, so the grid stays on
				// screen.
				Log.i("JSON", "Error");
			}           
		}         
    }
 
    /*
     * Resizing image size
     */
    public static Bitmap decodeFile(String filePath, int WIDTH, int HEIGHT) 
    {
    	Bitmap b = null;
    	try
    	{ 	    	
    		File f = new File(filePath);    	    	   	    	
    		BitmapFactory.Options o = new BitmapFactory.Options();
    		// The first pass decodes only the bounds into outWidth and outHeight, without
    		// allocating pixels.
    		o.inJustDecodeBounds = true;

    		FileInputStream in = new FileInputStream(f);
    		BitmapFactory.decodeStream(in, null, o);
    		in.close();

    		// halve the sample size while both dimensions stay at least the required size
    		int scale;
    		// For a 2000x1500 file with 400x300 requested: scale 1 passes (1000≥400, 750≥300),
    		// scale 2 passes (500≥400, 375≥300), scale 4 fails (250<400), so scale is 4 and the
    		// decoded bitmap is 500x375.
    		for (scale = 1; o.outWidth / scale / 2 >= WIDTH && o.outHeight / scale / 2 >= HEIGHT; scale *= 2) {}

    		BitmapFactory.Options o2 = new BitmapFactory.Options();
    		// The second pass reopens the file, because the first stream is already consumed, and
    		// decodes with the chosen power-of-two sample size.
    		o2.inSampleSize = scale;
    		in = new FileInputStream(f);
    		b = BitmapFactory.decodeStream(in, null, o2);
    		in.close();
    	} 
    	catch (IOException e) 
    	{
    		// On an I/O failure the trace is printed and null is returned.
    		e.printStackTrace();
    	}

    	return b;    	
    }

}
