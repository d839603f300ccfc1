package se.galrodex.iac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;
import se.galrodex.iac.service.DrupalHttpClient;

/**
 * Shows the hadith screen. It sets the layout, attaches the shared menu fragment, then asks the
 * hadith client bound to this activity to fetch content.
 */
public class HadithActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hadith);

		// Added without a container, so the fragment adds no view to the layout.
		getFragmentManager().beginTransaction()
				.add(new MenuFragment(), "Menu fragment")
				.commit();
		
		// The fetch starts again each time onCreate runs, for example after a configuration
		// change.
		DrupalHttpClient.HadithHttpClient
				drupalHttpClient = new DrupalHttpClient.HadithHttpClient(this);
		drupalHttpClient.get();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // False means no options item is consumed here.
        return false;
    }


}
