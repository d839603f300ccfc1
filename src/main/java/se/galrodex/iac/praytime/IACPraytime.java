/*
 * Computes one day's prayer times for a fixed position with PrayTime, using Stockholm's time zone,
 * and returns them as strings or as Calendars. Each instance is bound to a single day. addDay and
 * subtractDay clone that day and build a new instance, so the original never moves. getPrayerTimes
 * marks extreme days with "*", and getTimeCalendars turns that marker into a null entry.
 */
package se.galrodex.iac.praytime;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import newpackage.PrayTime;

public class IACPraytime implements Serializable {

	private static final long serialVersionUID = 1L;
	private String location;
	private double latitude;
	private double longitude;
	private final PrayTime prayTime;
	private final TimeZone timeZone;
	/**
	 * The caller's Calendar is stored, not copied, so changing it afterwards changes every result.
	 */
	private final Calendar calendar;
	private final SimpleDateFormat simpleDateFormat;

	private static final boolean DEBUG = true;

	public IACPraytime(String location, double latitude, double longitude, Calendar c) {
		prayTime = new PrayTime();
		// Offsets follow Stockholm's rules whatever the latitude and longitude.
		timeZone = TimeZone.getTimeZone("Europe/Stockholm");
		this.location = location;
		this.latitude = latitude;
		this.longitude = longitude;
		this.calendar = c;
		// 0 selects the 24-hour time format
		prayTime.setTimeFormat(0);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}

	private double getTimeZoneOffset() {
		// The offset is taken at the calendar's own instant, so daylight saving applies to that
		// day. For example, 7,200,000 ms / 1000 / 3600 gives 2 in summer. Integer division drops
		// part hours.
		return timeZone.getOffset(calendar.getTimeInMillis()) / 1000 / 3600;
	}

	public List<String> getPrayerTimes() {
		ArrayList<String> prayertimes = prayTime.getPrayerTimes(calendar,
				latitude, longitude, getTimeZoneOffset());
		adjustPrayerTimesForExtremeDays(prayertimes);
		return prayertimes;
	}

	private void adjustPrayerTimesForExtremeDays(List<String> prayertimes) {
		// A day counts as extreme when the first entry equals the last.
		if (isExtremeDay(prayertimes)) {
			String newImsak = "*";
			// Removing and then inserting at 0 keeps the list size and every other position
			// unchanged.
			prayertimes.remove(0);
			prayertimes.add(0, newImsak);
		}
	}

	private boolean isExtremeDay(List<String> praytimes) {
		boolean result = false;
		// A null or empty list is never extreme.
		if (praytimes != null && praytimes.size() > 0) {
			String imsak = praytimes.get(0);
			String maghrib = praytimes.get(praytimes.size() - 1);
			if (imsak.equals(maghrib)) {
				result = true;
			}
		}
		return result;
	}

	public List<Calendar> getPrayerTimesCalendar() {
		List<String> times = getPrayerTimes();
		return getTimeCalendars(times);
	}

	/**
	 * Each "HH:mm" string becomes a copy of the base calendar at that time, with the seconds
	 * cleared. The "*" marker of an extreme day has no time, so its place holds null.
	 */
	private List<Calendar> getTimeCalendars(List<String> times) {
		List<Calendar> timeCalendars = new ArrayList<Calendar>();
		for (String str : times) {
			// "*" has no colon, so it splits into one part and gets a null slot.
			String[] tmp = str.split(":");
			if (tmp.length < 2) {
				timeCalendars.add(null);
				continue;
			}
			Calendar tmpCal = (Calendar) calendar.clone();
			tmpCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp[0]));
			tmpCal.set(Calendar.MINUTE, Integer.parseInt(tmp[1]));
			tmpCal.set(Calendar.SECOND, 0);
			tmpCal.set(Calendar.MILLISECOND, 0);
			timeCalendars.add(tmpCal);
		}
		return timeCalendars;
	}

	public List<Calendar> getDebugPrayerTimesCalendar() {
		Calendar cal;
		List<Calendar> results = new ArrayList<Calendar>();
		// The five calendars fall 15, 25, 35, 45 and 55 seconds from now.
		long start = System.currentTimeMillis() + 5000, add;
		for (int i = 1; i < 6; i++) {
			cal = Calendar.getInstance();
			add = i * 10000;
			cal.setTimeInMillis(start + add);
			System.out.println("Debug prayer times calendar at " + cal.get(Calendar.HOUR_OF_DAY) + ":" + cal.get(Calendar.MINUTE)
					+ ":" + cal.get(Calendar.SECOND));
			results.add(cal);
		}
		return results;
	}

	private List<String> debugTimes() {
		List<String> times = new ArrayList<String>();
		times.add("21:36");
		times.add("21:40");
		times.add("21:43");
		times.add("19:30");
		times.add("01:20");
		times.add("20:27");
		times.add("00:51");
		return times;
	}

	public String getGregorianDate() {
		StringBuffer bf = new StringBuffer();
		bf.append(calendar.get(Calendar.YEAR) + "/");
		// MONTH is zero-based, so January (0) prints as 1. Nothing is zero-padded.
		bf.append(calendar.get(Calendar.MONTH) + 1 + "/");
		bf.append(calendar.get(Calendar.DAY_OF_MONTH));
		return bf.toString();
	}

	public List<String> getPrayerTimesForDisplay() {
		// Uses the raw list without the extreme-day marker and keeps entries 0, 1, 2 and 5, so at
		// least six entries are required.
		List<String> prayertimes = prayTime.getPrayerTimes(calendar,
				latitude, longitude, getTimeZoneOffset());
		System.out.println(prayertimes);
		List<String> praytimesForDisplay = new ArrayList<String>();
		praytimesForDisplay.add(prayertimes.get(0));
		praytimesForDisplay.add(prayertimes.get(1));
		praytimesForDisplay.add(prayertimes.get(2));
		praytimesForDisplay.add(prayertimes.get(5));

		return praytimesForDisplay;
	}

	public IACPraytime addDay(int number) {
		Calendar nextDay = (Calendar) calendar.clone();
		// A negative number moves back in time, mirroring subtractDay.
		nextDay.add(Calendar.DAY_OF_MONTH, number);
		return new IACPraytime(location, latitude, longitude, nextDay);
	}

	public IACPraytime subtractDay(int number) {
		Calendar previousDay = (Calendar) calendar.clone();
		previousDay.add(Calendar.DAY_OF_MONTH, -number);
		return new IACPraytime(location, latitude, longitude, previousDay);
	}

	public String getFormattedDate() {
		// Formats in the default zone of SimpleDateFormat, not in the Stockholm zone used for the
		// times.
		return simpleDateFormat.format(this.calendar.getTime());
	}

	public List<String> getPrayerTimesForDisplayComplete() {
		// Returns the full raw list, without the extreme-day adjustment.
		return prayTime.getPrayerTimes(calendar, latitude, longitude,
				getTimeZoneOffset());
	}

}
