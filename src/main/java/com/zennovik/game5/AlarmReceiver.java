/*
 * Handles the alarm that ObbDownloadService registers by class name: each broadcast asks the
 * downloader library to start ObbDownloadService if the expansion file still needs downloading,
 * and a package lookup failure is only printed.
 */
package com.zennovik.game5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			Log.d(ObbConstant.LOG_TAG, "AlarmReceiver startDownloadServiceIfRequired");
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ObbDownloadService.class);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
