/*
 * Contact screen that sets its layout and adds the shared menu fragment; no data is fetched.
 */
package se.galrodex.iac.activity;

import android.app.Activity;
import android.os.Bundle;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;

public class ContactActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contactus);

		// Added by tag with no container, so the fragment shows no view of its own.
		getFragmentManager().beginTransaction()
				.add(new MenuFragment(), "Menu fragment")
				.commit();

	}
}
