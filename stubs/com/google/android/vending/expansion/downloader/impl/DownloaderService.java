// Stand-in for the APK expansion downloader library's service and its licence check. The licence server's
// stand-in refuses every check: the app is not licensed, nothing is downloaded and the service stops itself.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
	private static final String LOG_TAG = "DownloaderService";

	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!checkLicence(getPublicKey(), getSALT())) {
			Log.w(LOG_TAG, "licence check refused: not licensed, nothing is downloaded");
			stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	/** The licence server's stand-in: it refuses every key and salt. */
	private boolean checkLicence(String publicKey, byte[] salt) {
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
