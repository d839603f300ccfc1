/*
 * Checks IACPraytime for Stockholm: on a winter day sunrise and sunset must fall near known times
 * in the expected order, and at midsummer fajr has no time. Each date is set to noon in the
 * Europe/Stockholm zone.
 */
package se.galrodex.iac.praytime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

public class IACPraytimeTest {

    /**
     * month is Calendar's zero-based field, so callers pass Calendar constants such as
     * Calendar.JUNE.
     */
    private static IACPraytime stockholm(int year, int month, int day) {
        Calendar date = new GregorianCalendar(TimeZone.getTimeZone("Europe/Stockholm"));
        date.set(year, month, day, 12, 0);
        return new IACPraytime("Stockholm", 59.3293, 18.0686, date);
    }

    /**
     * Parses HH:mm into minutes since midnight: "08:43" gives 8 * 60 + 43 = 523. Hours must be two
     * digits at indexes 0 and 1.
     */
    private static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(3));
    }

    @Test
    public void winterTimesAgreeWithPublishedSunriseAndSunset() {
        // Published for Stockholm on 21 December 2024: sunrise 08:43, sunset 14:48.
        List<String> times = stockholm(2024, Calendar.DECEMBER, 21).getPrayerTimes();
        // Seven entries; sunrise at index 1 and maghrib at index 5 may differ by up to 2 minutes
        // either way.
        assertEquals(7, times.size());
        assertTrue(Math.abs(minutes(times.get(1)) - minutes("08:43")) <= 2);
        assertTrue(Math.abs(minutes(times.get(5)) - minutes("14:48")) <= 2);
        // Fajr before sunrise, zuhr between sunrise and sunset, isha after maghrib.
        assertTrue(minutes(times.get(0)) < minutes(times.get(1)));
        assertTrue(minutes(times.get(1)) < minutes(times.get(2)) && minutes(times.get(2)) < minutes(times.get(5)));
        assertTrue(minutes(times.get(6)) > minutes(times.get(5)));
    }

    @Test
    public void midsummerIsAnExtremeDayWithoutFajrAlarm() {
        IACPraytime midsummer = stockholm(2024, Calendar.JUNE, 21);
        // On this extreme day fajr shows "*" and its calendar is null, while zuhr falls in hour 12
        // and maghrib in hour 22.
        assertEquals("*", midsummer.getPrayerTimes().get(0));

        List<Calendar> calendars = midsummer.getPrayerTimesCalendar();
        assertNull(calendars.get(0));
        assertEquals(12, calendars.get(2).get(Calendar.HOUR_OF_DAY));
        assertEquals(22, calendars.get(5).get(Calendar.HOUR_OF_DAY));

        assertNotEquals("*", stockholm(2024, Calendar.DECEMBER, 21).getPrayerTimes().get(0));
    }
}
