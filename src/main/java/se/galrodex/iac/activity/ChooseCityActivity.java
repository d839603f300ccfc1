/*
 * Lists the cities of the location table; a tap opens the prayer times of that city, passing its
 * name and coordinates as extras.
 */
package se.galrodex.iac.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;
import se.galrodex.iac.location.LocationOpenHelper;

/**
 * Parallel lists filled in cursor order. Index i in all three belongs to one row, and it equals
 * the list position the adapter shows, which onListItemClick relies on.
 */
public class ChooseCityActivity extends ListActivity {

	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Double> latitudes = new ArrayList<Double>();
	private final ArrayList<Double> longitudes = new ArrayList<Double>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getFragmentManager().beginTransaction()
				.add(new MenuFragment(), "Menu fragment")
				.commit();

		SQLiteDatabase sqLiteDatabase = new LocationOpenHelper(this).getReadableDatabase();
		// Null selection, grouping and order arguments: every row of the table, in whatever order
		// the query returns them.
		Cursor cursor = sqLiteDatabase.query("location", new String[]{"name", "latitude", "longitude"}, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Column indexes follow the projection: 0 is name, 1 latitude, 2 longitude.
			names.add(cursor.getString(0));
			latitudes.add(cursor.getDouble(1));
			longitudes.add(cursor.getDouble(2));
		}
		// Closed once the rows are copied out; the click handler needs only the lists, not the
		// database.
		cursor.close();
		sqLiteDatabase.close();

		// The adapter displays the names list itself, each name in the cityItem text view of a
		// cityitem row.
		setListAdapter(new ArrayAdapter<String>(this, R.layout.cityitem, R.id.cityItem, names));
	}

	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// PraytimeActivity unboxes "latitude" and "longitude", so they travel as Doubles.
		Intent intent = new Intent(this, PraytimeActivity.class);
		// The clicked position indexes all three lists, so the name and coordinates sent come from
		// one row.
		intent.putExtra("name", names.get(position));
		intent.putExtra("latitude", latitudes.get(position));
		intent.putExtra("longitude", longitudes.get(position));
		startActivity(intent);
	}
}
