/*
 * Shows one day's prayer times for a city, lets the user step between days, and switches adhan
 * alarms on or off. onCreate takes the city and coordinates from the starting Intent's extras, or
 * else from the "location" key in the "my_test" preferences plus a database lookup, builds an
 * IACPraytime, draws the screen, saves the city, and schedules alarms if the stored "isAdhanOn"
 * flag is set. The day buttons replace iacPraytime and redraw only the times and date. setupAlarm
 * records every alarm it schedules in alarmIntents, which all instances share, so disableAlarm on
 * any instance cancels them.
 */
package se.galrodex.iac.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import se.galrodex.iac.R;
import se.galrodex.iac.fragment.MenuFragment;
import se.galrodex.iac.intent.AdhanCancelIntent;
import se.galrodex.iac.intent.AdhanCancelService;
import se.galrodex.iac.intent.AdhanIntent;
import se.galrodex.iac.location.LocationOpenHelper;
import se.galrodex.iac.praytime.IACPraytime;

public class PraytimeActivity extends Activity {
    private static final boolean TESTING = false;
    /**
     * Holds the day currently on screen. The day buttons replace it with the object that addDay or
     * subtractDay returns.
     */
    private IACPraytime iacPraytime;

    private String name;
    private double latitude;
    private double longitude;
	/**
	 * Receives screen-off broadcasts between registration in onResume and unregistration in
	 * onDestroy.
	 */
	private final AdhanCancelIntent adhanCancelReceiver = new AdhanCancelIntent();
    private final IntentFilter screenOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
    /**
     * The PendingIntent of every alarm scheduled in the process, shared by all instances so that
     * disableAlarm can cancel them. Nothing ever removes entries from it.
     */
    private static ArrayList<PendingIntent> alarmIntents = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        // Add menu fragment to the view
        setContentView(R.layout.praytime);

        getFragmentManager().beginTransaction()
                .add(new MenuFragment(), "Menu fragment")
                .commit();
		
		// Start the adhan cancel service.
		Intent cancelServiceIntent = new Intent(this, AdhanCancelService.class);
        startService(cancelServiceIntent);

		 // If current activity was (re)started from another activity (e.g. ChooseCityActivity) we use 
        // location from the Intent.
        Bundle extras = getIntent().getExtras();
        String location;

        if (extras != null) {
            // These casts unbox Objects, so the extras must hold "latitude" and "longitude" as
            // Double values. If a key is missing, unboxing its null throws a NullPointerException.
            latitude = (double) extras.get("latitude");
            longitude = (double) extras.get("longitude");
            name = (String) extras.get("name");
            location = name;
            iacPraytime = new IACPraytime(name, latitude, longitude, Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm")));

            drawPrayerTimes();
        }
        // If we reach this block, current activity wasn't (re)started from another activity, and so we
        // have to read location data from the database.
        else {
            // With no saved city this falls back to "Stockholm". getLocationData then throws
            // unless exactly one database row has that name.
            SharedPreferences sharedPreferences = getSharedPreferences("my_test", MODE_PRIVATE);
            location = sharedPreferences.getString("location", "Stockholm");
            Bundle bundle = getLocationData(location);
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            iacPraytime = new IACPraytime(location, latitude, longitude, Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm")));
            drawPrayerTimes();

        }
        drawPrayerLabels();
		drawAdhanButton();
        registerListeners();
        drawCurrentLocation(location);
        drawGregorianDate();
        drawChooseLanguageButton();


        // Save current values in shared preferences
        SharedPreferences sharedPreferences = getSharedPreferences("my_test", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("location", location);
        editor.apply();

        // This runs on every creation; the alarms cover today and the next two days, and replace
        // those already set for the same times.
        if (isAdhanOn()) {
            setupAlarm(false);
        }
    }

    private void drawChooseLanguageButton() {
        TextView textView = (TextView) findViewById(R.id.chooseLanguageButton);
        textView.setText(R.string.chooseLanguageButton);
    }

    private void drawCurrentLocation(String location) {
        TextView textView = (TextView) findViewById(R.id.cityLabel);
        textView.setText(location);
    }

    private void drawGregorianDate() {
        TextView gregorianDate = (TextView) findViewById(R.id.dateGregorian);
        gregorianDate.setText(iacPraytime.getGregorianDate());
    }

    private void registerListeners() {
        TextView previousDayButton = (TextView) findViewById(R.id.previousDayButton);
        previousDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the times and the date depend on the day, so updateView redraws just those
                // two and leaves the labels and the city alone.
                iacPraytime = iacPraytime.subtractDay(1);
                updateView();
            }
        });

        TextView nextDayButton = (TextView) findViewById(R.id.nextDayButton);
        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iacPraytime = iacPraytime.addDay(1);
                updateView();
            }
        });


    }

    private void updateView() {
        drawPrayerTimes();
        drawGregorianDate();
    }

    /**
     * The list index decides which row each time goes to: 0 is fajr, 1 sunrise, 2 zuhr and 5
     * maghrib, and indexes 3 and 4 are never shown. getPrayerTimes must therefore return at least
     * six entries.
     */
    private void drawPrayerTimes() {
        List<String> prayTimes = iacPraytime.getPrayerTimes();
        TextView fajrTime = (TextView) findViewById(R.id.fajrTime);
        fajrTime.setText(prayTimes.get(0));
        TextView sunriseTime = (TextView) findViewById(R.id.sunriseTime);
        sunriseTime.setText(prayTimes.get(1));
        TextView zuhrTime = (TextView) findViewById(R.id.zuhrTime);
        zuhrTime.setText(prayTimes.get(2));
        TextView maghribTime = (TextView) findViewById(R.id.maghribTime);
        maghribTime.setText(prayTimes.get(5));
    }
	
	@Override
    protected void onResume() {
        super.onResume();
        registerReceiver(adhanCancelReceiver, screenOffFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(adhanCancelReceiver);
    }

    /**
     * This only switches the image to "on". When the flag is off, the button keeps the background
     * set in the layout.
     */
    private void drawAdhanButton() {
        SharedPreferences sharedPreferences = getSharedPreferences("my_test", MODE_PRIVATE);
        boolean isAdhanOn = sharedPreferences.getBoolean("isAdhanOn", false);
        if (isAdhanOn) {
            Button speaker = (Button) findViewById(R.id.speakerButton);
            speaker.setBackgroundResource(R.drawable.speakeron);
        }
    }

    /**
     * Looks up the coordinates by exact city name in the "location" table. For example, an unknown
     * name yields "Query for location returned 0 rows", and the same name stored twice gives 2.
     */
    private Bundle getLocationData(String curLocation) {
        System.out.println("getLocationData >:");
        LocationOpenHelper locationOpenHelper = new LocationOpenHelper(this);
        SQLiteDatabase sqLiteDatabase = locationOpenHelper.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.query("location", new String[]{"latitude", "longitude"}, "name = ?", new String[]{curLocation}, null, null, null);

        if(cursor.getCount() != 1) {
            throw new IllegalStateException("Query for location returned " + cursor.getCount() + " rows. Should have been 1");
        }

        // A new cursor sits before the first row, and with exactly one row, moving to the last row
        // lands on that row.
        cursor.moveToLast();
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", cursor.getDouble(cursor.getColumnIndex("latitude")));
        bundle.putDouble("longitude", cursor.getDouble(cursor.getColumnIndex("longitude")));
        cursor.close();
        // The values have already been copied into the Bundle, so closing the database here does
        // not affect the result.
        sqLiteDatabase.close();

        return bundle;
    }
    private void drawPrayerLabels() {
        TextView fajrLabel = (TextView) findViewById(R.id.fajrLabel);
        setLabelToView(fajrLabel, getResources().getString(R.string.fajr));
        TextView sunriseLabel = (TextView) findViewById(R.id.sunriseLabel);
        setLabelToView(sunriseLabel, getResources().getString(R.string.sunrise));
        TextView zuhrLabel = (TextView) findViewById(R.id.zuhrLabel);
        setLabelToView(zuhrLabel, getResources().getString(R.string.zuhr));
        TextView maghribLabel = (TextView) findViewById(R.id.maghribLabel);
        setLabelToView(maghribLabel, getResources().getString(R.string.maghrib));

    }

    private void setLabelToView(TextView v, String text) {
        v.setText(text);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false tells Android the item was not handled here, so normal processing
        // continues, including the fragments' own handlers.
        return false;

    }

    /**
     * Public with a single View parameter, which is the signature Android requires for a handler
     * named in a layout's onClick attribute.
     */
    public void chooseLanguage(View view) {
        Intent intent = new Intent(this, IACActivity.class);
        startActivity(intent);
    }

    public void chooseCity(View view) {
        Intent intent = new Intent(this, ChooseCityActivity.class);
        // If ChooseCityActivity is already in the task, the activities above it are finished and
        // it comes forward, instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public boolean isAdhanOn() {
        SharedPreferences sharedPreferences = getSharedPreferences("my_test", MODE_PRIVATE);
        boolean isAdhanOn = sharedPreferences.getBoolean("isAdhanOn", false);
        return isAdhanOn;
    }

    /**
     * Flips the stored flag. The button image and the alarms change first, then the inverted flag
     * is stored, then a dialog confirms the new state.
     */
    public void clickedAdhanButton(View view) {
        SharedPreferences sharedPreferences = getSharedPreferences("my_test", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        final Button speakerButton = (Button) findViewById(R.id.speakerButton);
        boolean isAdhanOn = sharedPreferences.getBoolean("isAdhanOn", false);
        if (isAdhanOn) {
            speakerButton.setBackgroundResource(R.drawable.speakeroff);
            disableAlarm();
            editor.putBoolean("isAdhanOn", false);
            drawAlertDialog(R.string.adhanOff);
        } else {
            speakerButton.setBackgroundResource(R.drawable.speakeron);
            setupAlarm(false);
            editor.putBoolean("isAdhanOn", true);
            drawAlertDialog(R.string.adhanOn);
        }
        // apply writes the flag asynchronously. isAdhanOn() reads the stored flag, so it returns
        // the old value if called during this method before this point.
        editor.apply();
    }

    public void drawAlertDialog(int id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.adhan);
        alertDialogBuilder.setMessage(id);
        alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * cancelAll removes every notification this app has posted, not only adhan ones. Only alarms
     * listed in alarmIntents are cancelled, and the list is not emptied afterwards.
     */
    private void disableAlarm() {
        System.out.println("Disabling alarm");
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        nm.cancelAll();
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (PendingIntent intent : alarmIntents) {
            alarmManager.cancel(intent);
        }
    }

    /**
     * Starts from today in this city, whichever day is on screen: the result holds today and the
     * next two days.
     */
    private List<IACPraytime> getAdhanTimes() {
        List<IACPraytime> result = new ArrayList<>();
        IACPraytime today = new IACPraytime(name, latitude, longitude, Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm")));
        result.add(today);
        result.add(today.addDay(1));
        result.add(today.addDay(2));
        return result;
    }

    /**
     * Considers fajr, zuhr and maghrib for three days, which is at most nine alarms, and schedules
     * only those still in the future. For example, if this runs today at 14:00 and zuhr was at
     * 12:00, today's fajr and zuhr are skipped, so today's maghrib and the six later ones give
     * seven alarms.
     */
    private void setupAlarm(boolean isTestMode) {
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Europe/Stockholm"));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        List<IACPraytime> adhanTimes = getAdhanTimes();
        for (IACPraytime adhanTime : adhanTimes) {
            System.out.println(adhanTime.getFormattedDate());
            List<Calendar> prayerTimesCalendar = adhanTime.getPrayerTimesCalendar();
            for (int i = 0; i < prayerTimesCalendar.size(); i++) {
                // Only fajr (0), zuhr (2) and maghrib (5) get an adhan alarm
                if (i == 0 || i == 2 || i == 5) {
                    Calendar compareTime = prayerTimesCalendar.get(i);
                    // An extreme day has no fajr time, so it gets no alarm.
                    if (compareTime == null) {
                        continue;
                    }
                    System.out.println(now.getTimeInMillis() + " " + compareTime.getTimeInMillis() + " " + (compareTime.getTimeInMillis() > now.getTimeInMillis()));
                    System.out.println("Comparing now : " + sdf.format(now.getTime()) + " with proposed adhan "
                            + sdf.format(compareTime.getTime()));
                    // The comparison is strict, so a prayer time exactly equal to now is skipped.
                    if (compareTime.getTimeInMillis() > now.getTimeInMillis()) {
                        AlarmIntent ai = new AlarmIntent(compareTime);
                        System.out.println("Adding alarm at " + compareTime.get(Calendar.HOUR_OF_DAY) + ":"
                                + compareTime.get(Calendar.MINUTE) + ":" + compareTime.get(Calendar.SECOND));
                        // RTC_WAKEUP fires at that wall-clock millisecond and wakes the device if
                        // it is asleep.
                        ai.getAlarmManager()
                                .set(AlarmManager.RTC_WAKEUP, compareTime.getTimeInMillis(), ai.getPendingIntent());
                        alarmIntents.add(ai.getPendingIntent());
                    } else {
                        System.out.println("Skipping alarm at " + compareTime.get(Calendar.HOUR_OF_DAY) + ":"
                                + compareTime.get(Calendar.MINUTE) + ":" + compareTime.get(Calendar.SECOND));
                    }
                }
            }
        }
    }

    /**
     * Adds a red 200 by 100 button to the praytimeView layout. Clicking it calls setupAlarm(true),
     * which schedules future alarms the same way as the adhan button.
     */
    private void drawDebugAlarmButton() {
        Button v = new Button(this);
        v.setLayoutParams(new LinearLayout.LayoutParams(200, 100));
        v.setText("Activate adhan debug");
        v.setBackgroundColor(Color.RED);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupAlarm(true);
            }
        });
        RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.praytimeView);
        mainLayout.addView(v);
    }

    /**
     * Pairs one prayer time with the broadcast PendingIntent that delivers it to AdhanIntent. The
     * constructor builds both at once, so the getters are filled as soon as the object exists.
     */
    private class AlarmIntent {

        private Calendar calendar;
        private AlarmManager alarmManager;
        private PendingIntent pendingIntent;

        public AlarmIntent(Calendar c) {
            calendar = c;
            invoke();
        }

        public AlarmManager getAlarmManager() {
            return alarmManager;
        }

        public PendingIntent getPendingIntent() {
            return pendingIntent;
        }

        private void invoke() {
            alarmManager = (AlarmManager) getApplication().getSystemService(Context.ALARM_SERVICE);
            Intent alarmIntent = new Intent(getApplication(), AdhanIntent.class);
            // The prayer time is the data string, so Intent.filterEquals sees alarms for different
            // times as different. All alarms share request code 0, so FLAG_CANCEL_CURRENT cancels
            // only an earlier PendingIntent for the same time, which this one replaces.
            alarmIntent.setData(Uri.parse("" + calendar.getTimeInMillis()));
            // Calendar is Serializable, so the whole prayer time travels to the receiver under
            // "prayertimes".
            alarmIntent.putExtra("prayertimes", calendar);
            pendingIntent = PendingIntent.getBroadcast(getApplication(), 0, alarmIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

}
