// Stand-in for the APK expansion downloader library's client marshaller: it starts the given download service.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class DownloaderClientMarshaller {
	/** Starts serviceClass, which checks the licence before anything is downloaded; returns 1, a licence check is required. */
	public static int startDownloadServiceIfRequired(Context context, Intent notificationIntent, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		context.startService(new Intent(context, serviceClass));
		return 1;
	}
}
