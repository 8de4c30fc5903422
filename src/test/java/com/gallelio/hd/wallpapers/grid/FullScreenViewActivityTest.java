/*
 * Tests the full-screen wallpaper view under Robolectric against the local feed server, which
 * serves category 4's three pictures from a temporary folder. Most tests open the activity at a
 * position and wait until the pager holds all three pages. They then pick a menu item and wait for
 * the alert that the background task ends with. Saving and setting the wallpaper are each checked
 * once on success and once after the middle picture's file is deleted. The last test drives
 * TouchImageView directly with built pinch events.
 */
package com.gallelio.hd.wallpapers.grid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sexy.girls30.R;

@RunWith(RobolectricTestRunner.class)
public class FullScreenViewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    private File big;

    @Before
    public void startFeed() throws Exception {
        // The feed lists files sorted by name, so a, b and c become positions 0, 1 and 2, and
        // position 1 is the large picture.
        Feed.picture(folder.getRoot(), "4/a.png", 60, 100);
        // The default display is 320x470: a picture four times as large is sampled down by 4.
        big = Feed.picture(folder.getRoot(), "4/b.png", 1280, 1880);
        Feed.picture(folder.getRoot(), "4/c.png", 60, 100);
        // Starting the server also points the app's feed constants at its free port, so it must
        // come before any activity is built.
        server = Feed.start(folder.getRoot());
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    /** Opens the full-screen view at that position of category 4, once its feed is in the pager. */
    private FullScreenViewActivity openAt(int position) throws Exception {
        final FullScreenViewActivity view = launchAt(position);
        final ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        // The adapter fills only after the feed arrives, so waitFor runs the main looper until the
        // count reaches 3.
        Feed.waitFor(() -> pager.getAdapter().getCount() == 3);
        return view;
    }

    private static FullScreenViewActivity launchAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenViewActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("categoryPassed", "4");
        // setup drives the activity through create, start and resume.
        return Robolectric.buildActivity(FullScreenViewActivity.class, intent).setup().get();
    }

    /** The title of the alert that the task ends with. */
    private static String alertAfterTheTask() throws Exception {
        // Either title ends the wait, and the title is returned so each test asserts which one
        // appeared.
        Feed.waitFor(() -> "Success".equals(alertTitle()) || "Error".equals(alertTitle()));
        return alertTitle();
    }

    private static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Before any alert there is no dialog, and null matches neither title.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void fillsThePagerFromTheFeedAndOpensAtTheTappedWallpaper() throws Exception {
        FullScreenViewActivity view = openAt(1);
        ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.fullscreen_layout);
        // The banner is expected as the layout's last child.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

        // Turning the page must be reflected in the activity's currentPosition.
        pager.setCurrentItem(2);

        assertEquals(2, view.currentPosition);
    }

    @Test
    public void theFeedReachesThePagersListOnlyWithTheNoticeOnTheMainThread() throws Exception {
        List<Runnable> fetch = new ArrayList<>();
        // Background tasks are collected instead of run, so the test decides when the fetch runs
        // and on which thread.
        ShadowPausedAsyncTask.overrideExecutor(fetch::add);
        ViewPager pager = (ViewPager) launchAt(1).findViewById(R.id.pager);

        // The fetch runs on the test thread; the count stays 0 until the main looper delivers the
        // result, showing the list changes only on the main thread.
        fetch.get(0).run();

        assertEquals(0, pager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void saveWritesTheWallpaperToDcim() throws Exception {
        FullScreenViewActivity view = openAt(1);

        shadowOf(view).clickMenuItem(R.id.menu_save);

        assertEquals("Success", alertAfterTheTask());
        // The picture is saved under its file name in DCIM's HDWallpapers folder, byte for byte as
        // served.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "HDWallpapers/b.png");
        assertArrayEquals(Files.readAllBytes(big.toPath()), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveOfAMissingPictureShowsTheError() throws Exception {
        FullScreenViewActivity view = openAt(1);
        // With the file gone the server answers 404, while the pager still holds its URL.
        assertTrue(big.delete());

        shadowOf(view).clickMenuItem(R.id.menu_save);

        assertEquals("Error", alertAfterTheTask());
    }

    @Test
    public void setWallpaperHandsOnThePictureSampledDownToTheDisplay() throws Exception {
        FullScreenViewActivity view = openAt(1);

        shadowOf(view).clickMenuItem(R.id.menu_set_wallpaper);

        assertEquals("Success", alertAfterTheTask());
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(view)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // 1280x1880 sampled down by 4 gives 320x470, the default display size.
        assertEquals(320, wallpaper.getWidth());
        assertEquals(470, wallpaper.getHeight());
    }

    @Test
    public void setWallpaperOfAMissingPictureShowsTheError() throws Exception {
        FullScreenViewActivity view = openAt(1);
        assertTrue(big.delete());

        shadowOf(view).clickMenuItem(R.id.menu_set_wallpaper);

        assertEquals("Error", alertAfterTheTask());
    }

    @Test
    public void closeFinishesTheView() throws Exception {
        FullScreenViewActivity view = openAt(0);

        shadowOf(view).clickMenuItem(R.id.menu_close);

        assertTrue(view.isFinishing());
    }

    @Test
    public void aLongPressOnThePagerOffersTheContextMenuWhoseCloseFinishesTheView() throws Exception {
        FullScreenViewActivity view = openAt(0);

        // The long press must reach the context menu, shown as a three-item dialog whose third
        // item closes the view.
        assertTrue(view.findViewById(R.id.pager).performLongClick());

        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        assertEquals(3, items.getAdapter().getCount());
        assertFalse(view.isFinishing());
        shadowOf(items).performItemClick(2);
        assertTrue(view.isFinishing());
    }

    @Test
    public void aPinchEnlargesThePicture() {
        TouchImageView image = new TouchImageView(RuntimeEnvironment.getApplication(), null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        parent.addView(image);
        image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        parent.measure(size, size);
        // Laid out at 800x800 so the 100x100 bitmap has a fitted image matrix for the first pinch
        // to copy.
        parent.layout(0, 0, 800, 800);
        float before = scaleOf(image);

        long time = SystemClock.uptimeMillis();
        image.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 300, 400, 0));
        // The second finger goes down, with pointer index 1 encoded in the action.
        image.onTouchEvent(pinch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        // The fingers spread from 100 to 300 either side, tripling their distance, so the scale
        // should more than double.
        for (int spread = 120; spread <= 300; spread += 20) {
            image.onTouchEvent(pinch(time, MotionEvent.ACTION_MOVE, spread));
        }

        assertTrue(scaleOf(image) > before * 2);
    }

    /** Two fingers at the same height, spread that far either side of the middle. */
    private static MotionEvent pinch(long downTime, int action, int spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? 400 - spread : 400 + spread;
            coords[i].y = 400;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float scaleOf(TouchImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // Index 0 of the nine matrix values is the x scale.
        return values[0];
    }
}
