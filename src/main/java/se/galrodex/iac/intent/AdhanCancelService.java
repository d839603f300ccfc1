/*
 * Keeps an AdhanCancelIntent registered for screen-off broadcasts while the service lives, so
 * turning the screen off cancels the current adhan notification.
 */
package se.galrodex.iac.intent;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;

public class AdhanCancelService extends IntentService {
	
	AdhanCancelIntent adhanCancelIntent;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must release the same instance that onCreate registered.
		unregisterReceiver(adhanCancelIntent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		adhanCancelIntent = new AdhanCancelIntent();
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		// Screen-off broadcasts reach only receivers registered in code like this.
		registerReceiver(adhanCancelIntent, filter);
	}
	public AdhanCancelService() {
		super("Abo");
	}
	
	public AdhanCancelService(String name) {
		super(name);
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		System.out.println("cancelling intent");
	}
	
}
