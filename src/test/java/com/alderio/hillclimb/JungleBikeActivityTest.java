/*
 * Tests that start the app's launcher activity through Phone.start and push game messages through
 * Phone.send, which calls the game's callback and then idles the main looper. Each test then
 * checks the resulting views, the intents the activity started, or the log lines that ShadowLog
 * captured. Network and installed-app shadows must be set before start, because the banner loads
 * while the activity is being set up. Ads answer on the calling thread and fail with code 2 when
 * no network is connected.
 */
package com.alderio.hillclimb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Each job of the activity, started from the launcher intent and driven through the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class JungleBikeActivityTest {
	/**
	 * The store page that the rate and share messages must carry; the share text appends it after
	 * "Check out this great game : ".
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=com.alderio.hillclimb";

	/**
	 * Counts log entries with exactly this message, whatever their tag; counts build up over a
	 * test, so "init Interstitial" reads 1 and later 2.
	 */
	private static int logged(String message) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(message)) {
				count++;
			}
		}
		return count;
	}

	private static ViewGroup mainView(Activity activity) {
		// The first child of android.R.id.content is the layout the activity set, with the GL
		// surface at index 0 and the banner container at index 1.
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void disconnect() {
		// A null active network makes every ad request fail with code 2; this must run before
		// Phone.start, since the banner loads during start.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Makes the package manager resolve ACTION_SEND with type text/plain to this app, so the share
	 * chooser can find it.
	 */
	private static void install(String packageName, String activityName) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = packageName;
		app.activityInfo.name = activityName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
	}

	@Test
	public void startShowsTheGameFullScreenWithAHiddenBannerAtTheBottom() throws Exception {
		Activity activity = Phone.start();
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ViewGroup main = mainView(activity);
		assertTrue(main instanceof RelativeLayout);
		assertTrue(main.getChildAt(0) instanceof GLSurfaceView);
		View container = main.getChildAt(1);
		assertEquals(View.GONE, container.getVisibility());
		int[] rules = ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules();
		// getRules is indexed by verb; TRUE marks the rule as set, which pins the banner to the
		// bottom centre.
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
	}

	@Test
	public void bannerIsAddedOnceAndMessagesShowAndHideIt() throws Exception {
		Activity activity = Phone.start();
		ViewGroup container = (ViewGroup) mainView(activity).getChildAt(1);
		assertEquals(1, container.getChildCount());
		// A later ad on the same view must not add it again.
		((AdView) container.getChildAt(0)).loadAd(new AdRequest.Builder().build());
		assertEquals(1, container.getChildCount());
		// Message 1 shows the banner container and message 2 hides it.
		Phone.send(activity, "1");
		assertEquals(View.VISIBLE, container.getVisibility());
		Phone.send(activity, "2");
		assertEquals(View.GONE, container.getVisibility());
	}

	@Test
	public void bannerWithoutNetworkLeavesTheContainerEmpty() throws Exception {
		disconnect();
		Activity activity = Phone.start();
		assertEquals(0, ((ViewGroup) mainView(activity).getChildAt(1)).getChildCount());
		// 2 is the network error code passed to the banner's failure callback.
		assertEquals(1, logged("banner failed : 2"));
	}

	@Test
	public void interstitialIsRequestedOnceAndShownOnlyWhenLoaded() throws Exception {
		Activity activity = Phone.start();
		// The second 3 must not request again while one interstitial is held: the first 4 shows
		// and uses it up, the second finds nothing loaded, and the third 3 requests anew.
		Phone.send(activity, "3");
		Phone.send(activity, "3");
		assertEquals(1, logged("init Interstitial"));
		Phone.send(activity, "4");
		Phone.send(activity, "4");
		assertEquals(2, logged("show interstitials"));
		assertEquals(1, logged("... not loaded yet, skip it"));
		Phone.send(activity, "3");
		assertEquals(2, logged("init Interstitial"));
	}

	@Test
	public void failedInterstitialSendsLaterAdsToAdBuddiz() throws Exception {
		disconnect();
		Activity activity = Phone.start();
		// The failed load is logged with code 2, and the next 3 goes to AdBuddiz without another
		// interstitial request.
		Phone.send(activity, "3");
		assertEquals(1, logged("interstitial failed, code = 2"));
		Phone.send(activity, "3");
		assertEquals(1, logged("loadFullAds adbuddiz"));
		assertEquals(1, logged("init Interstitial"));
	}

	@Test
	public void rateOpensTheStorePage() throws Exception {
		Activity activity = Phone.start();
		Phone.send(activity, "5");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(STORE), started.getData());
	}

	@Test
	public void shareIsLimitedToTheNamedAppsOrFallsBackToThePlainChooser() throws Exception {
		// Three apps are installed, but the mail app is expected to be left out, so the first kept
		// app becomes the chooser's target and the other becomes its only initial intent.
		install("org.example.facebook", "org.example.facebook.Share");
		install("org.example.messenger", "org.example.messenger.FaceShare");
		install("org.example.mail", "org.example.mail.Compose");
		Activity activity = Phone.start();
		Phone.send(activity, "6");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("org.example.facebook", target.getPackage());
		assertEquals("Check out this great game : " + STORE, target.getStringExtra(Intent.EXTRA_TEXT));
		Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(1, others.length);
		assertEquals("org.example.messenger", ((Intent) others[0]).getPackage());
		// Message 7 opens the plain "Share via" chooser, whose target names no package.
		Phone.send(activity, "7");
		chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
		target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(target.getPackage());
		assertEquals("Jungle Bike", target.getStringExtra(Intent.EXTRA_SUBJECT));
		// Each share path logs its own event once.
		assertEquals(1, logged("sendEvent = fb_share"));
		assertEquals(1, logged("sendEvent = twitter_share"));
	}

	@Test
	public void shareWithoutATextAppStartsNothing() throws Exception {
		Activity activity = Phone.start();
		// With no app that handles text/plain ACTION_SEND, message 6 starts nothing.
		Phone.send(activity, "6");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void screensAndEventsAreLogged() throws Exception {
		Activity activity = Phone.start();
		// The screen: and event: prefixes reach trackScreen and sendEvent, not sendMessage.
		Phone.send(activity, "screen:menu");
		Phone.send(activity, "event:finish");
		assertEquals(1, logged("trackScreen = menu"));
		assertEquals(1, logged("sendEvent = finish"));
	}
}
