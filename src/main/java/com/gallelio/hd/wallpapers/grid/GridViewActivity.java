/*
 * Shows a grid of wallpapers for one category whose id arrives as the "passCategory" intent extra.
 * onCreate sizes the grid from the screen width and binds an adapter to three empty lists. It then
 * starts a banner ad and runs a background task against the wallpapers feed with the category id
 * appended. The task collects the HTTP body in the shared builder, and on the UI thread parseJSON
 * appends to those same list instances before the adapter is notified. The adapter must therefore
 * be built with these exact list objects before any parsing happens.
 */
package com.gallelio.hd.wallpapers.grid;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gallelio.hd.wallpapers.helper.AppConstantHelper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import sexy.girls30.MainCategoryView;
import sexy.girls30.R;

public class GridViewActivity extends Activity{

	private Utils utils;
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private GridViewImageAdapter adapter;
	private GridView gridView;
	private int columnWidth;
	private Context _context;
	private ProgressDialog pd;
	private AdView adView;
	
	/**
	 * Every downloaded line is appended here without separators, which keeps a single-line JSON
	 * body intact; the builder is never cleared, so its contents only grow.
	 */
	final StringBuilder builder = new StringBuilder();
	
	/**
	 * Parallel lists: index i of each list comes from the i-th entry of the feed's "wallpapers"
	 * array, and the adapter holds these same instances.
	 */
	List<String> wallpaperName,wallPaper,wallpaperThumbnail;
	
	int totalWallpapers;
	int categoryPassed;
	
	/**
	 * Created along with the activity; an AsyncTask instance can be executed only once.
	 */
	getWallpapers wallPapers = new getWallpapers(); 
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grid_view);
		
		_context = this;
		
		Bundle bundle = getIntent().getExtras();
		
		if(bundle.getString("passCategory") == null)
		{
			Log.i("JSON", "No category was passed.");
		}
		
		String category = bundle.getString("passCategory");
		// The category is kept both as the raw string, which the adapter forwards on taps, and as
		// an int for the feed query.
		categoryPassed = Integer.parseInt(bundle.getString("passCategory"));		
		
		wallpaperName = new ArrayList<String>();
		wallpaperThumbnail = new ArrayList<String>();
		wallPaper = new ArrayList<String>();
		
		gridView = (GridView) findViewById(R.id.grid_view);
		
		utils = new Utils(GridViewActivity.this);

		// Must run before the adapter is built, because it sets columnWidth, which the adapter
		// receives.
		InitializeGridLayout();
		
		adapter = new GridViewImageAdapter(GridViewActivity.this,this,imagePaths,columnWidth,wallpaperName,wallpaperThumbnail,wallPaper,category);

		gridView.setAdapter(adapter);
		
		adMobStart();
		
		// For category 7 the request becomes the feed URL followed by "?category_id=7".
		String connectLink = AppConstantHelper.wallpapersFeed;
		connectLink += "?category_id=";
		connectLink += categoryPassed;
		
		wallPapers.execute(connectLink);
		
	}

	
	/**
	 * Converts a 10dp padding to pixels and picks 3 columns below 500px of screen width, otherwise
	 * 5. For example, a 480px screen at density 1.0 gives padding 10 and a column width of (480 -
	 * 4*10)/3 = 146. An 800px screen gives (800 - 6*10)/5 = 148.
	 */
	private void InitializeGridLayout() 
	{
		Resources r = getResources();
		
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10.0F,
				r.getDisplayMetrics());

		int numColumns;
		
		if(utils.getScreenWidth() < 500)
		{
			numColumns = 3;
		}
		else
		{
			numColumns = 5;
		}
				
		// numColumns + 1 gaps account for the padding on both outer edges plus the spacing between
		// each pair of columns.
		columnWidth = (int) ((utils.getScreenWidth() - ((numColumns + 1) * padding)) / numColumns);
		
		// AUTO_FIT with a fixed width and NO_STRETCH lets the GridView derive the column count
		// from columnWidth and keeps cells at exactly that width.
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setColumnWidth(columnWidth);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setPadding((int) padding, (int) padding, (int) padding,
				(int) padding);
		gridView.setHorizontalSpacing((int) padding);
		gridView.setVerticalSpacing((int) padding);
	}
	
	/**
	 * Shows a blocking progress dialog, downloads the feed off the UI thread, then parses it and
	 * refreshes the grid back on the UI thread.
	 */
	public class getWallpapers extends AsyncTask<String, Void, Void>
	{
		
		@Override
	      protected void onPreExecute() {
			pd=new ProgressDialog(_context);
		    pd.setTitle("Connecting...");
		    pd.setMessage("Please wait...");
		    // Not cancelable, so the user waits until onPostExecute dismisses the dialog.
		    pd.setCancelable(false);
		    pd.setIndeterminate(true);
		    pd.show(); 
	      }
		
		@Override
		protected Void doInBackground(String... uri) {
			
			try {
				// Each URL's body goes into the same builder, so several URLs would be
				// concatenated into one string before parsing.
				for (String url : uri) {
					HttpClient client = new DefaultHttpClient();

					HttpGet httpGet = new HttpGet(url);
					HttpResponse response;
					
					response = client.execute(httpGet);

					StatusLine statusLine = response.getStatusLine();
					// A non-200 status is only logged and leaves the builder as it was; parseJSON
					// then fails on that text and the lists stay as they were.
					if (statusLine.getStatusCode() == HttpStatus.SC_OK) 
					{
						HttpEntity entity = response.getEntity();
						InputStream content = entity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(content));
						String line;
						while ((line = reader.readLine()) != null) 
						{
							builder.append(line);
						}
						reader.close();
					} 
					else 
					{
						Log.e(MainCategoryView.class.toString(),
								"Failed to download file!");
					}
					// Releases the client's connections before the next URL is processed.
					client.getConnectionManager().shutdown();
				}
				return null;
			} catch (Throwable t) {
				Log.i("Animation", "Thread Exception"+t);
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, which alone fills the adapter's lists, right before the
			// adapter is told.
			parseJSON(builder.toString());
			adapter.notifyDataSetChanged();
			
		    if (pd !=null) {
		      pd.dismiss();//Now dismiss
		    }

		}	
	}
	
	/**
	 * Expects an object with a "wallpapers" array of objects. optString yields an empty string for
	 * a missing key, so each entry still adds one value to every list and the three lists stay
	 * aligned. If the array is absent, optJSONArray returns null and the call to length() throws
	 * inside the try; that is caught and printed, leaving the lists unchanged.
	 */
	public void parseJSON(String jsonResponse)
	{
		try
		{
			JSONObject jsonResponseObj = new JSONObject(jsonResponse);
			
			JSONArray jsonMainNode = jsonResponseObj.optJSONArray("wallpapers");
		
			int lengthJsonArr = jsonMainNode.length();

			totalWallpapers = lengthJsonArr;
			
			for (int i = 0; i < lengthJsonArr; i++) 
			{
				JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
				
				String WallpaperNameObj = jsonChildNode.optString("wallpaper_name");
				String WallpaperImageThumbObj = jsonChildNode.optString("wallpaper_thumbnail");
				String wallPaperObj = jsonChildNode.optString("wallpaper");

				wallpaperName.add(WallpaperImageThumbObj);//Adding thumbnail filename for Showing
				
				// All three appends happen after every field is read, so an exception in an entry
				// never leaves the lists with different lengths.
				wallpaperThumbnail.add(WallpaperImageThumbObj);				
				
				wallPaper.add(wallPaperObj);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.activity_grid_view, menu);
		return true;		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up button returns to the parent activity declared for this one.
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Adds a smart banner to the bottom of grid_layout below lvExp and requests an ad. Exceptions
	 * during setup are printed and do not stop the activity, and the listener's callbacks do
	 * nothing.
	 */
	public void adMobStart()
	{
		try 
		{
			adView = new AdView(GridViewActivity.this, AdSize.SMART_BANNER,AppConstantHelper.adMobID);
			AdRequest adRequest = new AdRequest();
			
			// In test mode the emulator and the listed device id receive test ads.
			if(AppConstantHelper.adTestMode)
			{
				adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
				adRequest.addTestDevice("YOUR_TEST_DEVICE_ID");
			}
			
			RelativeLayout grid_layout = (RelativeLayout) findViewById(R.id.grid_layout);
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			
			adView.refreshDrawableState();
			adView.setVisibility(View.VISIBLE);
			
			rlParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlParam.addRule(RelativeLayout.BELOW,R.id.lvExp);
			
			grid_layout.addView(adView, rlParam);
			adView.loadAd(adRequest);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		adView.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad arg0) {		}
			@Override
			public void onPresentScreen(Ad arg0) {	}
			@Override
			public void onLeaveApplication(Ad arg0) {}
			@Override
			public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {}
			@Override
			public void onDismissScreen(Ad arg0) {	}
		});
	}
}
