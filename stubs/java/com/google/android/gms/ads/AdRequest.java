// Stand-in for the Google Mobile Ads SDK, which has no ad server here: a request is answered on
// the calling thread, with a network error when the device has no connected network, and test
// devices make no difference.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	static final int ERROR_CODE_NETWORK_ERROR = 2;

	/** Tells the listener whether the ad loaded, and returns it. */
	static boolean answer(Context context, AdListener listener) {
		NetworkInfo network = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
			return false;
		}
		listener.onAdLoaded();
		return true;
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
