/*
 * Shows the wallpapers of one category full screen in a swipeable pager, and lets the user save
 * the current image to the gallery or set it as the device wallpaper. onCreate reads the category
 * and starting index from the intent, starts a background download of that category's JSON feed,
 * and attaches an adapter backed by imagePaths, which is still empty at that point. When the
 * download ends, the feed is parsed into full image URLs, the adapter is refreshed and the pager
 * jumps to the starting index. A page-change listener keeps currentPosition in step with the
 * visible page, and the save and set-wallpaper tasks read it to pick the URL. These tasks share
 * the pd dialog field and the errorOccurred flag.
 */
package com.gallelio.hd.wallpapers.grid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.gallelio.hd.wallpapers.helper.AppConstantHelper;
import com.gallelio.hd.wallpapers.helper.UtilsStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

import sexy.girls30.MainCategoryView;
import sexy.girls30.R;

/**
 * Menu actions from both the options menu and the pager's long-press context menu go through one
 * switch, and each action runs as its own background task.
 */
public class FullScreenViewActivity extends Activity {

    private FullScreenImageAdapter adapter;
    private ViewPager pager;
    private Context _context;
    private UtilsStream utils;
    /**
     * The same list object is handed to the adapter, so items added by parseJSON become pages once
     * notifyDataSetChanged is called; the save and set tasks index it with currentPosition.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * One dialog field serves all three tasks: each onPreExecute replaces it and each
     * onPostExecute dismisses it and sets it to null.
     */
    private ProgressDialog pd;
    int categoryPassed;
    public TouchImageView imgViewContext;
    /**
     * Starting index from the intent, used for the adapter and for the first setCurrentItem after
     * loading.
     */
    int position;
    public String galleryPath;
    /**
     * Starts equal to position and then follows onPageSelected; it is the only input the save and
     * set tasks use to choose an image.
     */
    int currentPosition;
    private AdView adView;

    /**
     * Collects the feed body line by line without separators, which JSON parsing tolerates because
     * newlines are only whitespace.
     */
    final StringBuilder builder = new StringBuilder();
    /**
     * Created once with the activity; an AsyncTask instance can run only once, and it is executed
     * in onCreate.
     */
    getWallpapers wallPapers = new getWallpapers();
    /**
     * Written on the background threads of the save and set tasks and read in their onPostExecute
     * to choose the success or error alert.
     */
    public boolean errorOccurred = false;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_view);
        this._context = this;
        // get intent data
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        String passedCategory = extras.getString("categoryPassed");
        // The "categoryPassed" extra must be a numeric string, or parseInt throws and onCreate
        // fails.
        categoryPassed = Integer.parseInt(passedCategory);
        position = i.getExtras().getInt("position");
        currentPosition = position;
        // Builds the feed URL with the category as a query parameter, for example category 7 gives
        // the feed address followed by "?category_id=7".
        String urlStr = AppConstantHelper.wallpapersFeed;
        urlStr += "?category_id=";
        urlStr += categoryPassed;
        // Started before the adapter exists; this works because onPostExecute runs on the UI
        // thread, after onCreate has returned.
        wallPapers.execute(urlStr);
        adMobStart();
        adapter = new FullScreenImageAdapter(FullScreenViewActivity.this, imagePaths, this, position);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
        // Lets a long press on the pager open the context menu built in onCreateContextMenu.
        registerForContextMenu(pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
        }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

            @Override
            public void onPageSelected(int pos) {
                // Keeps the index in step with swipes, so a save or set action works on the page
                // the user is looking at.
                currentPosition = pos;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo){
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the pager gets the full-screen context menu.
        if (v.getId()==R.id.pager){
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.full_screen_context_menu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // Context menu items reuse the options handling, whose switch lists the context ids next
        // to the options ids.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.activity_full_screen_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result = true;
        switch(item.getItemId()){
            case R.id.menu_save:
            case R.id.menu_save_context:
                Log.i("JSON", String.format("Passed Position = %d", currentPosition));
                // A new task is created on each tap because a task instance runs only once; the
                // string argument is not read by doInBackground.
                new saveWallpaper().execute("Hello");
                break;
            case R.id.menu_set_wallpaper:
            case R.id.menu_set_wallpaper_context:
                new setWallpaper().execute("Hello");
                break;
            case R.id.menu_close:
            case R.id.menu_close_context:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Expects an object whose "wallpapers" array holds objects with a "wallpaper" file name; each
     * name is appended to the feed root, so {"wallpapers":[{"wallpaper":"a.jpg"}]} adds the root
     * URL followed by "a.jpg". If the array is absent, optJSONArray gives null and length()
     * throws, so nothing is added; an item without "wallpaper" adds the bare root because
     * optString returns "".
     */
    public void parseJSON(String jsonStr){
        try{
            // prepare the json from the parameter passed...
            JSONObject mainJSONObj = new JSONObject(jsonStr);

            JSONArray jsonMainNode = mainJSONObj.optJSONArray("wallpapers");
            int lengthJsonArr = jsonMainNode.length();
            for(int i=0; i<lengthJsonArr; i++){
                JSONObject jsonWallpapers = jsonMainNode.getJSONObject(i);
                String wallpaperFile = jsonWallpapers.optString("wallpaper");
                String rootPath = AppConstantHelper.feedURL;
                rootPath += wallpaperFile;
                imagePaths.add(rootPath);
            }

        } catch (Exception e){
            // Any failure stops the loop, but entries added before it stay in the list.
            e.printStackTrace();
        }

    }

    public class getWallpapers extends AsyncTask<String, Void, Void>{
        @Override
        protected void onPreExecute(){
            // The dialog cannot be cancelled and blocks the screen until onPostExecute dismisses
            // it.
            pd = new ProgressDialog(_context);
            pd.setTitle("Processing...");
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Void doInBackground(String ... urls){
            try{
                // Every URL passed in is fetched in turn, and all bodies go into the same builder.
                for(String url: urls){
                    DefaultHttpClient client = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(url);
                    HttpResponse response = client.execute(httpGet);
                    StatusLine stat = response.getStatusLine();
                    int status = stat.getStatusCode();
                    // On any status other than 200 nothing is appended, so parseJSON later
                    // receives an empty string, fails to parse it, and the pager stays empty.
                    if(status == HttpStatus.SC_OK){
                        HttpEntity entity = response.getEntity();
                        InputStream content = entity.getContent();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                        String line;
                        while((line = reader.readLine()) != null){
                            builder.append(line);
                        }
                        reader.close();
                    } else{
                        Log.e(MainCategoryView.class.toString(), "Failed to download file!");
                    }
                    // Releases the client's connections after each URL; an exception thrown
                    // earlier skips this step.
                    client.getConnectionManager().shutdown();
                }
            } catch(Throwable th){
               // Errors are only logged, and onPostExecute still runs with whatever the builder
               // holds.
               Log.i("Animation", "Thread Exception" + th);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            Log.i("Thread", "Execute Full Screen is called...");
            // imagePaths is shared with the adapter, so it is filled only here, on the UI thread,
            // right before the adapter is told about the new items.
            parseJSON(builder.toString());
            adapter.notifyDataSetChanged();

            // Runs after notifyDataSetChanged, so the pages from the feed exist when the pager
            // moves to the starting index.
            pager.setCurrentItem(position);

            if(pd != null){
                pd.dismiss();
                pd = null;
            }
        }
    }

    public class saveWallpaper extends AsyncTask<String, Void, Void>{
        @Override
        protected void onPreExecute(){
            pd = new ProgressDialog(_context);
            pd.setTitle("Downloading File...");
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params){
            // Cleared at the start so that an error from an earlier run does not carry over.
            errorOccurred = false;
            try{
                File extStorePic = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                Log.i("DebugLatest", extStorePic.toString());
                // Saved images go to an "HDWallpapers" folder inside the public DCIM directory.
                File myDir = new File(extStorePic.getAbsolutePath() + File.separator + "HDWallpapers");
                if(!myDir.exists()){
                    Log.i("PhoneDebug", "Directory does not exist.");
                    myDir.mkdirs();
                }

                // If the list is empty or the index is out of range, get throws and the outer
                // catch reports an error.
                String imagePath = imagePaths.get(currentPosition);
                String[] imagePathParts = imagePath.split("/");
                int lengthOfImageName = imagePathParts.length;
                // The file name is the last "/"-separated segment of the URL, for example
                // ".../images/a.jpg" gives "a.jpg".
                String completeImageName = imagePathParts[lengthOfImageName - 1];
                // Same folder as myDir, built from getPath rather than getAbsolutePath.
                String fileSavePath = extStorePic.getPath() + File.separator + "HDWallpapers";
                fileSavePath += File.separator;
                fileSavePath += completeImageName;
                Log.i("PhoneDebug", fileSavePath);
                URL url = new URL(imagePaths.get(currentPosition));
                try{
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connect and read timeouts of 300000 ms, which is five minutes each.
                    conn.setConnectTimeout(300000);
                    conn.setReadTimeout(300000);
                    conn.setInstanceFollowRedirects(true);
                    // The download is not stopped here; for status codes of 400 and above,
                    // getInputStream throws an IOException, which the catch at the end of this
                    // block records as an error.
                    if(conn.getResponseCode() != HttpURLConnection.HTTP_OK){
                        errorOccurred = true;
                        Log.i("PhoneDebug", "No connection...");
                    }

                    // getContentLength returns -1 when the server sends no length; the value is
                    // only logged.
                    int file_length = conn.getContentLength();
                    Log.i("PhoneDebug", String.format("File Length = %d", file_length));
                    InputStream is  = conn.getInputStream();
                    OutputStream os = new FileOutputStream(fileSavePath);

                    byte data[] = new byte[4096];
                    int count;
                    try{
                        // Copies in chunks of up to 4096 bytes; read may return fewer, so only
                        // count bytes are written each time, until read returns -1 at end of
                        // stream.
                        while((count = is.read(data, 0, 4096)) != -1){
                            os.write(data, 0, count);
                        }
                        // Set to false only after the whole stream has been copied.
                        errorOccurred = false;
                    }catch(Exception ex){
                        Log.i("PhoneDebug", "In write exception");
                        ex.printStackTrace();
                        errorOccurred = true;
                    }
                    // The streams are closed even after a failed copy, because the write exception
                    // is caught inside.
                    os.close();
                    is.close();

                    // The scan runs asynchronously so the gallery can index the new file; its
                    // callback only logs the path and URI.
                    MediaScannerConnection.scanFile(_context,
                            new String[] {fileSavePath}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                public void onScanCompleted(String path, Uri uri) {
                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                }
                            });

                    // Also inserts the image into the MediaStore images collection with title and
                    // description "Image"; an exception here marks the save as failed even though
                    // the file was already written.
                    MediaStore.Images.Media.insertImage(getContentResolver(),
                            fileSavePath, "Image", "Image");

                }catch(Exception e){
                    errorOccurred = true;
                }

            }catch(Exception e){
                errorOccurred = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            // The progress dialog is dismissed before the result alert is shown.
            if(pd != null){
                pd.dismiss();
                pd = null;
            }

            if(!errorOccurred){
                AlertDialog.Builder alert = new AlertDialog.Builder(FullScreenViewActivity.this);
                alert.setTitle("Success");
                alert.setMessage("Photo has been saved to gallery on your device!");
                alert.setPositiveButton("OK", null);
                alert.show();
            } else{
                AlertDialog.Builder alert = new AlertDialog.Builder(FullScreenViewActivity.this);
                alert.setTitle("Error");
                alert.setMessage("There was an error and the photo was not saved to device!");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    public class setWallpaper extends AsyncTask<String, Void, Void>{
        @Override
        protected void onPreExecute(){
            pd = new ProgressDialog(_context);
            pd.setTitle("Downloading File...");
            pd.setMessage("Please wait...");
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params){
            try{
                InputStream is;
                OutputStream os;
                // Set-wallpaper downloads go to "HDWallpapers" at the root of external storage,
                // not to the DCIM folder used by saveWallpaper.
                File myDir = new File(Environment.getExternalStorageDirectory() + File.separator + "HDWallpapers");
                if(!myDir.exists()){
                    myDir.mkdirs();
                }

                String imagePath = imagePaths.get(currentPosition);
                String[] imagePathParts = imagePath.split("/");
                int lengthOfImageName = imagePathParts.length;
                String completeImageName = imagePathParts[lengthOfImageName - 1];
                String fileSavePath = Environment.getExternalStorageDirectory() + File.separator + "HDWallpapers";
                fileSavePath += "/";
                fileSavePath += completeImageName;
                File file = new File(fileSavePath);

                URL url = new URL(imagePaths.get(currentPosition));
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Timeouts here are 30 seconds. The response code is not checked, so an error
                // status surfaces as an exception from getInputStream and reaches the outer catch.
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                conn.setInstanceFollowRedirects(true);

                is  = conn.getInputStream();
                os = new FileOutputStream(file);

                UtilsStream.CopyStream(is, os);

                os.close();
                is.close();

                File fileImage = new File(fileSavePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without loading pixels, which
                // gives the image size cheaply before the real decode.
                options.inJustDecodeBounds = true;
                is = new FileInputStream(fileImage);
                BitmapFactory.decodeStream(is, null, options);
                is.close();

                int REQUIRED_HEIGHT, REQUIRED_WIDTH;
                Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                Point sizeOfDisplay = new Point();
                try{
                    // Reads the pixel size of the default display to serve as the target size for
                    // downsampling.
                    sizeOfDisplay.x = display.getWidth();
                    sizeOfDisplay.y = display.getHeight();
                } catch(NoSuchMethodError e){
                }
                REQUIRED_WIDTH = sizeOfDisplay.x;
                REQUIRED_HEIGHT = sizeOfDisplay.y;

                Log.i("JSON", String.format("Height = %d", REQUIRED_HEIGHT));
                Log.i("JSON", String.format("Width = %d", REQUIRED_WIDTH));

                // halve the sample size until the image is no more than twice the screen size
                int scale = 1;
                // For example, a 2400x1600 image on a 480x800 screen: at scale 1, 1200>=480 and
                // 800>=800, so scale becomes 2; at scale 2, 400>=800 fails, so scale stays 2 and
                // the image is decoded at 1200x800.
                while(options.outWidth /scale / 2 >= REQUIRED_WIDTH && options.outHeight / scale / 2 >=REQUIRED_HEIGHT)
                    scale *=2;

                BitmapFactory.Options sampleDimen = new BitmapFactory.Options();
                // The decoder shrinks each dimension by this factor, which keeps the bitmap passed
                // to the wallpaper manager near the screen size.
                sampleDimen.inSampleSize = scale;
                is = new FileInputStream(file);
                // The second decode reads the saved file again with the chosen sample size; the
                // stream from the bounds pass was already consumed and closed.
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, sampleDimen);
                is.close();

                try{

                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(FullScreenViewActivity.this);
                    wallpaperManager.setBitmap(bitmap);
                    // Each path sets the flag: here on success, in the inner catch if setBitmap
                    // fails, or in the outer catch for any earlier failure.
                    errorOccurred = false;
                }catch(Exception e){
                    errorOccurred = true;
                }

            }catch(Exception e){
                errorOccurred = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
            // The progress dialog is dismissed before the result alert is shown.
            if(pd != null){
                pd.dismiss();
                pd = null;
            }

            if(!errorOccurred){
                AlertDialog.Builder alert = new AlertDialog.Builder(FullScreenViewActivity.this);
                alert.setTitle("Success");
                alert.setMessage("Photo has been set as wallpaper successfully!");
                alert.setPositiveButton("OK", null);
                alert.show();
            } else{
                AlertDialog.Builder alert = new AlertDialog.Builder(FullScreenViewActivity.this);
                alert.setTitle("Error");
                alert.setMessage("There was an error and the photo was not set as wallpaper!");
                alert.setPositiveButton("OK", null);
                alert.show();
            }
        }
    }

    /**
     * Builds a smart banner, pins it to the bottom of fullscreen_layout below lvExp, and requests
     * an ad. Every listener callback is empty.
     */
    public void adMobStart(){
        try{
            // Create the adView
            adView = new AdView(this, AdSize.SMART_BANNER, AppConstantHelper.adMobID);
            AdRequest adRequest = new AdRequest();
            // In test mode, the request is marked for the emulator and for one listed device.
            if(AppConstantHelper.adTestMode){
                adRequest.addTestDevice(AdRequest.TEST_EMULATOR); // emulator
                adRequest.addTestDevice("3CD177C31E892FB2BF7B482AEDEF5CC4"); // test device
            }
            final RelativeLayout layout;
            RelativeLayout.LayoutParams lay;
            layout = (RelativeLayout) findViewById(R.id.fullscreen_layout);
            // Both dimensions fill the parent; the rules below place the banner at the bottom,
            // below lvExp.
            lay = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.FILL_PARENT);
            adView.refreshDrawableState();
            adView.setVisibility(View.VISIBLE);
            lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lay.addRule(RelativeLayout.BELOW, R.id.lvExp);
            layout.addView(adView, lay);
            // Initiate a generic request to load it with an ad
            adView.loadAd(adRequest);
        } catch(Exception e){
            // Layout and request failures are only logged, so the activity keeps working without a
            // banner.
            e.printStackTrace();
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onReceiveAd(Ad arg0) {
            }

            @Override
            public void onPresentScreen(Ad arg0) {
            }

            @Override
            public void onLeaveApplication(Ad arg0) {
            }

            @Override
            public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
            }

            @Override
            public void onDismissScreen(Ad arg0) {
            }
        });
    } // End of AdMob Start Area.

}
