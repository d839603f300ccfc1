/*
 * Checks the shared menu. On PraytimeActivity it holds six items, each of which starts its screen
 * with the expected intent flag, and ContactActivity shows the same six items above its contact
 * text. Clicks go through the Robolectric shadow, which records each started intent for
 * getNextStartedActivity.
 */
package se.galrodex.iac.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.galrodex.iac.R;
import se.galrodex.iac.activity.AboutActivity;
import se.galrodex.iac.activity.ContactActivity;
import se.galrodex.iac.activity.EventActivity;
import se.galrodex.iac.activity.HadithActivity;
import se.galrodex.iac.activity.NewsActivity;
import se.galrodex.iac.activity.PraytimeActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuFragmentTest {

    @Test
    public void menuItemsOpenTheirScreens() {
        Activity activity = Robolectric.buildActivity(PraytimeActivity.class).setup().get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertEquals(6, menu.size());
        assertEquals("Bönetider", menu.getItem(0).getTitle().toString());

        // Parallel arrays: clicking items[i] must open screens[i].
        int[] items = {R.id.prayer_times, R.id.hadith, R.id.news, R.id.event, R.id.about, R.id.contact};
        Class<?>[] screens = {PraytimeActivity.class, HadithActivity.class, NewsActivity.class, EventActivity.class,
                AboutActivity.class, ContactActivity.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // Only the prayer times item uses FLAG_ACTIVITY_SINGLE_TOP; every other item uses
            // FLAG_ACTIVITY_CLEAR_TOP. Flags are compared whole, so any extra flag fails.
            assertEquals(i == 0 ? Intent.FLAG_ACTIVITY_SINGLE_TOP : Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        }
    }

    @Test
    public void contactScreenShowsContactDetails() {
        Activity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
        assertEquals(6, shadowOf(activity).getOptionsMenu().size());
        // The contact layout must put the heading at child 0 and the details at child 1.
        ViewGroup contact = (ViewGroup) shadowOf(activity).getContentView();
        assertEquals("Kontakt", ((TextView) contact.getChildAt(0)).getText().toString());
        assertTrue(((TextView) contact.getChildAt(1)).getText().toString().contains("http://www.center.example"));
    }
}
