/*
 * Checks that the launch screen lists three categories and that tapping one starts the grid
 * activity with that category's id.
 */
package sexy.girls30;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.gallelio.hd.wallpapers.grid.GridViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryViewTest {

    @Test
    public void listsTheCategoriesAndATapOpensThatCategorysGrid() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sexy.girls30");
        MainCategoryView start = Robolectric.buildActivity(MainCategoryView.class, launch).setup().get();
        ListView list = start.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 must be named Urban and carry id 2, so the name and id arrays must stay
        // aligned.
        assertEquals("Urban", list.getAdapter().getItem(1));

        shadowOf(list).performItemClick(1);

        Intent grid = shadowOf(start).getNextStartedActivity();
        assertEquals(GridViewActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("2", grid.getStringExtra("passCategory"));
    }
}
