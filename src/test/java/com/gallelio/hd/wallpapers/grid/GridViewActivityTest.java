/*
 * Tests the category grid under Robolectric against the local feed server, whose temporary folder
 * holds three pictures in category 2 and one in category 3. The tests check the cells and their
 * downloaded pictures, and that the feed's list changes only on the main thread. An empty or
 * missing feed must leave the grid empty with the dialog closed. A tap must open the full-screen
 * view at that position, and Up must return to the categories.
 */
package com.gallelio.hd.wallpapers.grid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gallelio.hd.wallpapers.helper.AppConstantHelper;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import sexy.girls30.MainCategoryView;
import sexy.girls30.R;

@RunWith(RobolectricTestRunner.class)
public class GridViewActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    @Before
    public void startFeed() throws Exception {
        Feed.picture(folder.getRoot(), "2/a.png", 60, 100);
        Feed.picture(folder.getRoot(), "2/b.png", 60, 100);
        Feed.picture(folder.getRoot(), "2/c.png", 60, 100);
        // A picture of another category, which must not appear in category 2's grid.
        Feed.picture(folder.getRoot(), "3/d.png", 60, 100);
        server = Feed.start(folder.getRoot());
    }

    @After
    public void stopFeed() {
        server.stop(0);
    }

    private GridViewActivity openGrid() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridViewActivity.class);
        intent.putExtra("passCategory", "2");
        return Robolectric.buildActivity(GridViewActivity.class, intent).setup().get();
    }

    @Test
    public void showsACellForEachWallpaperOfTheCategoryWithItsPicture() throws Exception {
        GridViewActivity grid = openGrid();
        final GridView gridView = (GridView) grid.findViewById(R.id.grid_view);

        // Cells appear only after the feed arrives; then the first cell's drawable turns from the
        // loader into the 60x100 picture once its download is set.
        Feed.waitFor(() -> gridView.getChildCount() == 3);
        final ImageView cell = (ImageView) gridView.getChildAt(0);
        Feed.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == 60);
        Bitmap picture = ((BitmapDrawable) cell.getDrawable()).getBitmap();
        assertEquals(100, picture.getHeight());
        // The loading dialog must be closed once the feed is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RelativeLayout layout = (RelativeLayout) grid.findViewById(R.id.grid_layout);
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void theFeedReachesTheGridsListsOnlyWithTheNoticeOnTheMainThread() throws Exception {
        List<Runnable> fetch = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(fetch::add);
        GridView gridView = (GridView) openGrid().findViewById(R.id.grid_view);

        fetch.get(0).run();

        // Before the main looper runs, the grid's count still equals its adapter's, so no list was
        // changed without the adapter being told.
        assertEquals(gridView.getCount(), gridView.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, gridView.getCount());
    }

    @Test
    public void aFeedWithoutWallpapersLeavesTheGridEmpty() throws Exception {
        // The file lists pictures under a key other than wallpapers, so no wallpaper is found in
        // it.
        Files.write(new File(folder.getRoot(), "other.json").toPath(), "{\"pictures\":[]}".getBytes());
        AppConstantHelper.wallpapersFeed = AppConstantHelper.feedURL + "other.json";
        assertEmptyGridAfterTheFetch();
    }

    @Test
    public void aFeedThatAnswers404LeavesTheGridEmpty() throws Exception {
        // No such file exists, so the server answers 404.
        AppConstantHelper.wallpapersFeed = AppConstantHelper.feedURL + "missing";
        assertEmptyGridAfterTheFetch();
    }

    private void assertEmptyGridAfterTheFetch() throws Exception {
        GridViewActivity grid = openGrid();
        // The dialog closing marks the end of the fetch, even a failed one.
        Feed.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((GridView) grid.findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void tappingACellOpensItFullScreen() throws Exception {
        GridViewActivity grid = openGrid();
        final GridView gridView = (GridView) grid.findViewById(R.id.grid_view);
        Feed.waitFor(() -> gridView.getChildCount() == 3);

        // Tapping the second cell must pass position 1 and the category as extras.
        gridView.getChildAt(1).performClick();

        Intent fullScreen = shadowOf(grid).getNextStartedActivity();
        assertEquals(FullScreenViewActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(1, fullScreen.getIntExtra("position", -1));
        assertEquals("2", fullScreen.getStringExtra("categoryPassed"));
    }

    @Test
    public void upGoesBackToTheCategories() {
        GridViewActivity grid = openGrid();

        // The home item must start the category list and finish the grid.
        shadowOf(grid).clickMenuItem(android.R.id.home);

        Intent up = shadowOf(grid).getNextStartedActivity();
        assertEquals(MainCategoryView.class.getName(), up.getComponent().getClassName());
        assertTrue(grid.isFinishing());
    }
}
