/*
 * Posts an adhan notification when a broadcast carries a Calendar under the "prayertimes" extra.
 * The text shows that time as HH:mm, and the sound is the app's raw adhan resource.
 */
package se.galrodex.iac.intent;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import se.galrodex.iac.R;

public class AdhanIntent extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context);
		Calendar c = (Calendar) intent.getSerializableExtra("prayertimes");
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

		if (c != null) {
			// Auto-cancel removes the notification once the user taps it.
			Notification notification = notificationBuilder.setAutoCancel(true).setSmallIcon(R.drawable.appicon)
					.setContentTitle("Adhan").setContentText(dateFormat.format(c.getTime()))
					.setSound(Uri.parse("android.resource://se.galrodex.iac/" + R.raw.adhan)).build();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Calendar.HOUR is the 12-hour field, 0 to 11, so 05:00 and 17:00 both use id 5 and a
			// later post replaces the earlier one.
			nm.notify(c.get(Calendar.HOUR), notification);
			// Shares the id so AdhanCancelIntent cancels exactly this notification.
			AdhanCancelIntent.INTENT_ID = c.get(Calendar.HOUR);
		} else {
			System.out.println("F2014");
		}
	}

}
