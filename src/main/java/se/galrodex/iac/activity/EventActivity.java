package se.galrodex.iac.activity;

import android.app.Activity;
import android.os.Bundle;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;
import se.galrodex.iac.service.DrupalHttpClient;

/**
 * Shows the event list. It sets the layout, attaches the shared menu fragment, then asks the event
 * client bound to this activity to fetch content.
 */
public class EventActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event);

		getFragmentManager().beginTransaction()
				.add(new MenuFragment(), "Menu fragment")
				.commit();

		DrupalHttpClient.EventHttpClient
				drupalHttpClient = new DrupalHttpClient.EventHttpClient(this);
		drupalHttpClient.get();
	}
}
