// Stand-in for the AdBuddiz SDK: what it tells its app.
package com.purplebrain.adbuddiz.sdk;

public interface AdBuddizDelegate {
	void didShowAd();

	void didHideAd();

	void didClick();

	void didCacheAd();

	void didFailToShowAd(AdBuddizError error);
}
