package se.galrodex.iac.activity;

import android.app.Activity;
import android.os.Bundle;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;
import se.galrodex.iac.service.DrupalHttpClient;

/**
 * Shows the news list. It sets the layout, attaches the shared menu fragment, then asks the news
 * client bound to this activity to fetch content.
 */
public class NewsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);

		getFragmentManager().beginTransaction()
				.add(new MenuFragment(), "Menu fragment")
				.commit();

		DrupalHttpClient.NewsHttpClient
				drupalHttpClient = new DrupalHttpClient.NewsHttpClient(this);
		drupalHttpClient.get();
	}
}
