/*
 * Lists the category names and, on a tap, starts the grid activity with the matching category id
 * as the passCategory extra.
 */
package sexy.girls30;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gallelio.hd.wallpapers.grid.GridViewActivity;

/** The start: lists the wallpaper categories, and a tap shows that category's grid. */
public class MainCategoryView extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.category_names)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, GridViewActivity.class);
		// Names and ids are parallel arrays indexed by the tapped position, so they must keep the
		// same order and length.
		intent.putExtra("passCategory", getResources().getStringArray(R.array.category_ids)[position]);
		startActivity(intent);
	}
}
