/*
 * Checks that a broadcast to AlarmReceiver starts ObbDownloadService. It then checks that the
 * service, once created and given a start command, stops itself because its licence check is
 * refused.
 */
package com.zennovik.game5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {
	@Test
	public void alarmStartsDownloadServiceWhichIsRefusedAndStops() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, AlarmReceiver.class));
		// Broadcasts are delivered on the main looper, so it must run before the service start is
		// recorded and can be read back.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ObbDownloadService.class.getName(), started.getComponent().getClassName());
		ObbDownloadService service = Robolectric.buildService(ObbDownloadService.class, started)
				.create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
