/*
 * Configures the library's download service with the salt and public key from ObbConstant, and
 * names AlarmReceiver as the class that wakes it.
 */
package com.zennovik.game5;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ObbDownloadService extends DownloaderService {
	@Override
	public byte[] getSALT() {
		return ObbConstant.SALT;
	}

	@Override
	public String getAlarmReceiverClassName() {
		return AlarmReceiver.class.getName();
	}

	@Override
	public String getPublicKey() {
		return ObbConstant.APP_PUBLIC_KEY;
	}
}
