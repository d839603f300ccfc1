/*
 * Shows the about screen. It sets the layout, attaches the shared menu fragment, then starts
 * loading the about content through a client bound to this activity.
 */
package se.galrodex.iac.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;
import se.galrodex.iac.service.DrupalHttpClient;

public class AboutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);

		// The fragment is added by tag with no container, so it puts no view into this layout.
		getFragmentManager().beginTransaction()
				.add(new MenuFragment(), "Menu fragment")
				.commit();
		
		// A new request is made on every onCreate, including when the activity is re-created after
		// rotation.
		DrupalHttpClient.AboutHttpClient
				drupalHttpClient = new DrupalHttpClient.AboutHttpClient(this);
		drupalHttpClient.get();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return (super.onCreateOptionsMenu(menu));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false means this activity handles no menu selection itself.
        return false;
    }

}
