/*
 * Removes the adhan notification whose id sits in the shared static INTENT_ID, which AdhanIntent
 * sets each time it posts one.
 */
package se.galrodex.iac.intent;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Cancels the notification whose id was last stored by AdhanIntent.
 */
public class AdhanCancelIntent extends BroadcastReceiver {

	/**
	 * Stays 0 until AdhanIntent posts a notification in this process.
	 */
	public static int INTENT_ID = 0;

	@Override
	public void onReceive(Context context, Intent intent) {

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		nm.cancel(INTENT_ID);
		System.out.println("Cancelling the adhan with id " + INTENT_ID);
	}

}
