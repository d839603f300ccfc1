/*
 * Start screen: a tap on one of the three language buttons sets the default Locale, from which
 * DrupalHttpClient takes the server's language suffix, and opens the prayer times.
 */
package se.galrodex.iac.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.Locale;

import se.galrodex.iac.R;

public class IACActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		setLanguageButton(R.id.swedishButton, "se");
		setLanguageButton(R.id.arabicButton, "ar");
		setLanguageButton(R.id.farsiButton, "fa");
	}

	private void setLanguageButton(int buttonId, final String language) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Locale.setDefault(new Locale(language));
				// No extras, so PraytimeActivity shows the saved city.
				startActivity(new Intent(IACActivity.this, PraytimeActivity.class));
			}
		});
	}
}
