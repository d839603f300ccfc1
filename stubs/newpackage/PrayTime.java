/*
 * Working replacement for the outside prayer-time library that IACPraytime calls; no package
 * registry serves it. It holds only the members IACPraytime calls and computes the times for real
 * from the date, the place and the time zone: the sun's declination and the equation of time
 * (approximate solar coordinates), zuhr at solar noon, sunrise and sunset with the sun's upper
 * edge 0.833 degrees below the horizon, fajr at 18 and isha at 17 degrees below it, asr when a
 * shadow is its object's length plus the noon shadow (factor 1), and maghrib at sunset. Where the
 * sun never gets as low as an angle, the hour angle stops at solar midnight, so on Swedish summer
 * nights fajr and isha fall at the same minute.
 */
package newpackage;

import java.util.ArrayList;
import java.util.Calendar;

public class PrayTime {

    private static final double FAJR_ANGLE = 18;
    private static final double ISHA_ANGLE = 17;
    private static final double HORIZON_ANGLE = 0.833;

    /** 0 gives 24-hour "HH:mm" times, any other value 12-hour "h:mm am" times. */
    private int timeFormat;

    private double latitude;
    private double timeZone;
    private double julianDay;
    private double noon;

    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }

    /**
     * Returns fajr, sunrise, zuhr, asr, sunset, maghrib and isha, in that order, as local times
     * of the given day.
     */
    public ArrayList<String> getPrayerTimes(Calendar date, double latitude, double longitude, double timeZone) {
        this.latitude = latitude;
        this.timeZone = timeZone;
        julianDay = julianDay(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        double universalNoon = 12 - longitude / 15;
        noon = universalNoon + timeZone - equationOfTime(julianDay + universalNoon / 24);

        double sunset = eventTime(-HORIZON_ANGLE, 1, false);
        double[] times = {eventTime(-FAJR_ANGLE, -1, false), eventTime(-HORIZON_ANGLE, -1, false), noon,
                eventTime(0, 1, true), sunset, sunset, eventTime(-ISHA_ANGLE, 1, false)};
        ArrayList<String> result = new ArrayList<String>();
        for (double time : times) {
            result.add(format(time));
        }
        return result;
    }

    /**
     * The local time, before (side -1) or after (side 1) noon, when the sun's centre stands at the
     * given altitude in degrees, or at the asr altitude. The declination is taken first at noon,
     * then at the first estimate.
     */
    private double eventTime(double altitude, int side, boolean asr) {
        double time = noon;
        for (int pass = 0; pass < 2; pass++) {
            double declination = declination(julianDay + (time - timeZone) / 24);
            if (asr) {
                altitude = Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.toRadians(Math.abs(latitude - declination))))));
            }
            double cosHourAngle = (sin(altitude) - sin(latitude) * sin(declination)) / (cos(latitude) * cos(declination));
            double hourAngle = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosHourAngle))));
            time = noon + side * hourAngle / 15;
        }
        return time;
    }

    /** The Julian day at 0h universal time of a Gregorian calendar date. */
    private static double julianDay(int year, int month, int day) {
        if (month <= 2) {
            year--;
            month += 12;
        }
        int century = year / 100;
        int leap = 2 - century + century / 4;
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + leap - 1524.5;
    }

    /** Returns {declination in degrees, equation of time in hours} for a Julian day. */
    private static double[] sunPosition(double julianDay) {
        double days = julianDay - 2451545.0;
        double meanAnomaly = normalize(357.529 + 0.98560028 * days, 360);
        double meanLongitude = normalize(280.459 + 0.98564736 * days, 360);
        double eclipticLongitude = normalize(meanLongitude + 1.915 * sin(meanAnomaly) + 0.020 * sin(2 * meanAnomaly), 360);
        double obliquity = 23.439 - 0.00000036 * days;
        double rightAscension = normalize(Math.toDegrees(Math.atan2(cos(obliquity) * sin(eclipticLongitude),
                cos(eclipticLongitude))) / 15, 24);
        double declination = Math.toDegrees(Math.asin(sin(obliquity) * sin(eclipticLongitude)));
        double equationOfTime = normalize(meanLongitude / 15 - rightAscension + 12, 24) - 12;
        return new double[]{declination, equationOfTime};
    }

    private static double declination(double julianDay) {
        return sunPosition(julianDay)[0];
    }

    private static double equationOfTime(double julianDay) {
        return sunPosition(julianDay)[1];
    }

    private String format(double time) {
        int minutes = (int) normalize(Math.round(time * 60), 24 * 60);
        int hours = minutes / 60;
        if (timeFormat == 0) {
            return String.format("%02d:%02d", hours, minutes % 60);
        }
        return String.format("%d:%02d %s", (hours + 11) % 12 + 1, minutes % 60, hours < 12 ? "am" : "pm");
    }

    private static double normalize(double value, double range) {
        return value - range * Math.floor(value / range);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }
}
