/*
 * Drives PraytimeActivity under Robolectric: the default city and day stepping, choosing a city
 * through ChooseCityActivity, failure for a saved city the location table lacks, the language
 * button, and the adhan switch with its alarms and notification. Expected values come from
 * IACPraytime for Stockholm in the Europe/Stockholm zone and are compared with the text views or
 * with the alarms held by the alarm manager shadow. The preferences file my_test is written to
 * preset the saved city and the isAdhanOn flag, and read to check them.
 */
package se.galrodex.iac.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import se.galrodex.iac.R;
import se.galrodex.iac.praytime.IACPraytime;

@RunWith(RobolectricTestRunner.class)
public class PraytimeActivityTest {

    /**
     * The city shown when no city has been chosen, and the name given to IACPraytime for expected
     * values.
     */
    private static final String STOCKHOLM = "Stockholm";

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Runs the activity through create, start and resume; a null intent carries no extras, so the
     * screen uses its saved or default city.
     */
    private static PraytimeActivity start(Intent intent) {
        return Robolectric.buildActivity(PraytimeActivity.class, intent).setup().get();
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("my_test", Context.MODE_PRIVATE);
    }

    /**
     * Today's date in the Europe/Stockholm zone; addDay(n) gives the day n steps later, as the
     * next-day button does.
     */
    private static IACPraytime stockholmToday() {
        return new IACPraytime(STOCKHOLM, 59.3293, 18.0686, Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm")));
    }

    /**
     * Compares the date and four of the seven times: indexes 0, 1, 2 and 5 are fajr, sunrise, zuhr
     * and maghrib. Indexes 3, 4 and 6 are not checked.
     */
    private static void assertShows(PraytimeActivity activity, IACPraytime day) {
        List<String> times = day.getPrayerTimes();
        assertEquals(day.getGregorianDate(), text(activity, R.id.dateGregorian));
        assertEquals(times.get(0), text(activity, R.id.fajrTime));
        assertEquals(times.get(1), text(activity, R.id.sunriseTime));
        assertEquals(times.get(2), text(activity, R.id.zuhrTime));
        assertEquals(times.get(5), text(activity, R.id.maghribTime));
    }

    @Test
    public void showsTodayForDefaultCityAndStepsDays() {
        PraytimeActivity activity = start(null);
        assertEquals(STOCKHOLM, text(activity, R.id.cityLabel));
        assertEquals("Fajr", text(activity, R.id.fajrLabel));
        assertTrue(text(activity, R.id.sunriseTime).matches("\\d\\d:\\d\\d"));
        assertShows(activity, stockholmToday());

        // Two steps forward and one back must land on tomorrow, so the screen keeps its day offset
        // between clicks.
        activity.findViewById(R.id.nextDayButton).performClick();
        activity.findViewById(R.id.nextDayButton).performClick();
        assertShows(activity, stockholmToday().addDay(2));
        activity.findViewById(R.id.previousDayButton).performClick();
        assertShows(activity, stockholmToday().addDay(1));
    }

    @Test
    public void chosenCityIsShownAndSaved() {
        PraytimeActivity stockholm = start(null);
        // The city button's intent is fed to a real ChooseCityActivity to reach the list.
        stockholm.findViewById(R.id.button).performClick();
        Intent chooseCity = shadowOf(stockholm).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), chooseCity.getComponent().getClassName());

        ChooseCityActivity cities = Robolectric.buildActivity(ChooseCityActivity.class, chooseCity).setup().get();
        ListView list = cities.getListView();
        // 24 rows means the whole location table was loaded. The loop then finds Kiruna by its
        // label, so the test does not depend on row order.
        assertEquals(24, list.getAdapter().getCount());
        int kiruna = 0;
        while (!"Kiruna".equals(list.getAdapter().getItem(kiruna))) {
            kiruna++;
        }
        shadowOf(list).performItemClick(kiruna);
        Intent chosen = shadowOf(cities).getNextStartedActivity();
        assertEquals(PraytimeActivity.class.getName(), chosen.getComponent().getClassName());
        // Latitude travels as a double extra; 1e-9 allows only rounding.
        assertEquals(67.8558, chosen.getDoubleExtra("latitude", 0), 1e-9);

        PraytimeActivity kirunaScreen = start(chosen);
        assertEquals("Kiruna", text(kirunaScreen, R.id.cityLabel));
        // A different sunrise than Stockholm's shows that the coordinates in the extras drive the
        // calculation.
        assertNotEquals(text(stockholm, R.id.sunriseTime), text(kirunaScreen, R.id.sunriseTime));
        // A later start without extras shows Kiruna, so the chosen city was saved.
        assertEquals("Kiruna", text(start(null), R.id.cityLabel));
    }

    @Test
    public void cityMissingFromTableFails() {
        preferences().edit().putString("location", "Atlantis").commit();
        try {
            start(null);
            // Reached only if start succeeds; an AssertionError is not an IllegalStateException,
            // so the catch below does not take it.
            throw new AssertionError("expected the lookup to fail");
        } catch (IllegalStateException e) {
            // The message reports the 0 rows found for the saved name where exactly 1 was
            // required.
            assertEquals("Query for location returned 0 rows. Should have been 1", e.getMessage());
        }
    }

    @Test
    public void languageControlOpensStartScreen() {
        PraytimeActivity activity = start(null);
        activity.findViewById(R.id.chooseLanguageButton).performClick();
        assertEquals(IACActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The future fajr, zuhr and maghrib times of today and the next two days, in order, as whole
     * minutes.
     */
    private static List<Long> expectedAlarms() {
        List<Long> result = new ArrayList<Long>();
        long now = System.currentTimeMillis();
        // Today and the next two days. Times already past at now are left out, as are null
        // calendars such as fajr on an extreme day.
        for (int day = 0; day < 3; day++) {
            List<Calendar> times = stockholmToday().addDay(day).getPrayerTimesCalendar();
            for (int i : new int[]{0, 2, 5}) {
                if (times.get(i) != null && times.get(i).getTimeInMillis() > now) {
                    // Dividing by 60000 keeps whole minutes, so times within the same minute
                    // match; 90,500 ms becomes 1.
                    result.add(times.get(i).getTimeInMillis() / 60000);
                }
            }
        }
        return result;
    }

    /**
     * Sorted, so the comparison with the chronological expected list does not depend on the order
     * the alarms were scheduled in.
     */
    private static List<Long> scheduledAlarms(ShadowAlarmManager alarmManager) {
        List<Long> result = new ArrayList<Long>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager.getScheduledAlarms()) {
            result.add(alarm.getTriggerAtMs() / 60000);
        }
        Collections.sort(result);
        return result;
    }

    @Test
    public void adhanButtonSwitchesAlarmsOnAndOff() {
        // Created while adhan is still off, so this screen scheduled no alarms; it is used at the
        // end to switch adhan off.
        PraytimeActivity earlier = start(null);
        PraytimeActivity activity = start(null);
        Button speaker = (Button) activity.findViewById(R.id.speakerButton);
        ShadowAlarmManager alarmManager = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

        // Alarms start from today, whichever day is on screen.
        for (int i = 0; i < 3; i++) {
            activity.findViewById(R.id.nextDayButton).performClick();
        }
        speaker.performClick();
        assertTrue(preferences().getBoolean("isAdhanOn", false));
        assertEquals(R.drawable.speakeron, shadowOf(speaker.getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.adhanOn), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        List<Long> expected = expectedAlarms();
        // Without this check, two empty lists would also pass the equality below.
        assertFalse(expected.isEmpty());
        assertEquals(expected, scheduledAlarms(alarmManager));
        // A screen created again while adhan is on replaces the alarms instead of adding to them.
        start(null);
        assertEquals(expected, scheduledAlarms(alarmManager));

        // Switching off on a screen that scheduled none cancels them as well.
        speaker = (Button) earlier.findViewById(R.id.speakerButton);
        // This screen was created with adhan off, yet its click turns adhan off, so the switch
        // follows the saved flag set from the other screen rather than the state the screen
        // started with.
        speaker.performClick();
        assertFalse(preferences().getBoolean("isAdhanOn", true));
        assertEquals(R.drawable.speakeroff, shadowOf(speaker.getBackground()).getCreatedFromResId());
        assertEquals(activity.getString(R.string.adhanOff), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // All alarms are gone, including those set again by the third start.
        assertEquals(0, alarmManager.getScheduledAlarms().size());
    }

    @Test
    public void firedAlarmNotifiesAndScreenOffCancels() throws Exception {
        // Preset on, so creating the screen alone schedules alarms and draws the speaker as on.
        preferences().edit().putBoolean("isAdhanOn", true).commit();
        PraytimeActivity activity = start(null);
        assertEquals(R.drawable.speakeron, shadowOf(activity.findViewById(R.id.speakerButton).getBackground()).getCreatedFromResId());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();

        // Sending the alarm's PendingIntent and idling the main looper delivers the broadcast that
        // posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Adhan", shadowOf(notification).getContentTitle());
        // The text is the trigger time as HH:mm in the default zone; a trigger at 12:04:30 shows
        // "12:04".
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(alarm.getTriggerAtMs())), shadowOf(notification).getContentText());
        assertEquals(Uri.parse("android.resource://se.galrodex.iac/" + R.raw.adhan), notification.sound);

        // Delivered once the looper runs, the screen-off broadcast removes the notification.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, notifications.size());
    }
}
