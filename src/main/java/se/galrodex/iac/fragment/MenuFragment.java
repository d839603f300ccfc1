/*
 * Adds the app's main options menu to whichever activity hosts this fragment, and turns each menu
 * choice into the start of the matching screen. The framework asks the fragment for menu items and
 * passes it item clicks only because onCreate calls setHasOptionsMenu(true).
 */
package se.galrodex.iac.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import se.galrodex.iac.R;
import se.galrodex.iac.activity.AboutActivity;
import se.galrodex.iac.activity.ContactActivity;
import se.galrodex.iac.activity.EventActivity;
import se.galrodex.iac.activity.HadithActivity;
import se.galrodex.iac.activity.NewsActivity;
import se.galrodex.iac.activity.PraytimeActivity;

public class MenuFragment extends Fragment{
	
	@Override
	public void onCreate(Bundle savedInstancestate) {
		super.onCreate(savedInstancestate);
		// Without this flag the host never calls onCreateOptionsMenu or onOptionsItemSelected on
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.main, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.prayer_times:
			Intent praytimeIntent = new Intent(getActivity(), PraytimeActivity.class);
			// SINGLE_TOP reuses the prayer-time screen when it is already on top instead of
			// stacking a second copy.
			praytimeIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(praytimeIntent);
			return true;
		case R.id.hadith:
			Intent hadithIntent = new Intent(getActivity(), HadithActivity.class);
			// CLEAR_TOP, used by every other entry, finishes the activities above the target when
			// it is already in the task.
			hadithIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(hadithIntent);
			return true;
		case R.id.news:
			Intent newsIntent = new Intent(getActivity(), NewsActivity.class);
			newsIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(newsIntent);
			return true;
		case R.id.event:
			Intent eventIntent = new Intent(getActivity(), EventActivity.class);
			eventIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(eventIntent);
			return true;
		case R.id.about:
			Intent aboutIntent = new Intent(getActivity(), AboutActivity.class);
			aboutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(aboutIntent);
			return true;
		case R.id.contact:
			Intent contactIntent = new Intent(getActivity(), ContactActivity.class);
			contactIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(contactIntent);
			return true;
		// Unknown ids fall through to the default handling, which reports the item as not
		// consumed.
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
