/*
 * Builds and fills the location table of IAC_DB from a space-separated asset of city positions.
 * SQLiteOpenHelper calls onCreate the first time the database opens and onUpgrade when the stored
 * version is below 3. Both paths create the table and then load every line of the asset.
 */
package se.galrodex.iac.location;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LocationOpenHelper extends SQLiteOpenHelper {

	private static final String TABLE_NAME = "location";
	private static final String LOCATIONS_FILE_NAME = "GeoLiteCity-SortedSmallLocationSE2.csv";
	private Context thisContext;
	public LocationOpenHelper(Context context) {
		super(context, "IAC_DB", null, 3);
		this.thisContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
		insertCities(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The old table is dropped first because CREATE TABLE fails when the table already exists.
		db.execSQL("DROP TABLE " + TABLE_NAME);
		createTable(db);
		insertCities(db);
	}

	private void createTable(SQLiteDatabase db) {
		System.out.println("oncreate here");
		String name = "name";
		String sqlQuery = "CREATE TABLE " + TABLE_NAME + " (" + name
				+ " PRIMARY KEY NOT NULL, latitude NOT NULL,longitude NOT NULL)";
		db.execSQL(sqlQuery);
	}

	public void insertCities(SQLiteDatabase db) {
		InputStream inputStream = null;
		try {
			System.out.println("Assets " + thisContext.getAssets().list("."));
			inputStream = thisContext.getResources().getAssets()
					.open(LOCATIONS_FILE_NAME);
			// The asset is read as ISO-8859-1.
			BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream, "ISO-8859-1"));
			String[] tmpSplit;
			while (bf.ready()) {
				// Field 0 of each line is skipped, and fields 1 to 3 become name, latitude and
				// longitude. They are pasted into the SQL unchanged, so each must already be a
				// valid SQL literal.
				tmpSplit = bf.readLine().split(" ");
				db.execSQL("INSERT INTO location VALUES(" + tmpSplit[1] + ", "
						+ tmpSplit[2] + ", " + tmpSplit[3] + ")");
			}
			bf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
