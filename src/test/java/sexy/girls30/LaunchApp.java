/*
 * Builds the launcher activity from the package's launch intent and prints its title and each
 * listed category, to show the first screen without a device; it asserts nothing.
 */
package sexy.girls30;

import android.content.Intent;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric and prints what its first screen lists: mvn -B test -Dtest=LaunchApp */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("sexy.girls30");
        // setup drives the activity through create, start and resume, so its list adapter is set
        // before it is read.
        MainCategoryView start = Robolectric.buildActivity(MainCategoryView.class, launch).setup().get();
        ListAdapter categories = start.getListView().getAdapter();
        System.out.println(start.getTitle());
        for (int i = 0; i < categories.getCount(); i++) {
            System.out.println("  " + categories.getItem(i));
        }
    }
}
