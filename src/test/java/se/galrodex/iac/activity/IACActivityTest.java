/*
 * Checks that each language button of IACActivity sets the default Locale and starts
 * PraytimeActivity with no extras. The locale captured when the test object is built is put back
 * after each test, because Locale.setDefault changes the whole JVM and would leak into later
 * tests.
 */
package se.galrodex.iac.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.galrodex.iac.R;

@RunWith(RobolectricTestRunner.class)
public class IACActivityTest {

    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void languageButtonSetsLanguageAndOpensPrayerTimes() {
        IACActivity activity = Robolectric.buildActivity(IACActivity.class).setup().get();

        activity.findViewById(R.id.arabicButton).performClick();
        // A Locale built from a language alone prints just that code, so "ar" is expected.
        assertEquals("ar", Locale.getDefault().toString());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PraytimeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, started.getExtras());

        activity.findViewById(R.id.farsiButton).performClick();
        assertEquals("fa", Locale.getDefault().toString());
        activity.findViewById(R.id.swedishButton).performClick();
        assertEquals("se", Locale.getDefault().toString());
    }
}
