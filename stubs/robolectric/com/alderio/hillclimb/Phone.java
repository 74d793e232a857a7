// Stand-in for the phone under Robolectric: it starts the app's launcher activity and hands the
// items of -Dmessages=... to the game's callback, as the game would.
package com.alderio.hillclimb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.boontaran.games.junglebike.GameCallback;
import com.boontaran.games.junglebike.JungleBike;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class Phone {
	/** Starts the activity of the launcher intent; AsyncTasks run where they are executed. */
	public static Activity start() throws ClassNotFoundException {
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable task) {
				task.run();
			}
		});
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activity = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, launch).setup().get();
	}

	/** Hands one item to the game's callback: a message code, screen:NAME or event:TAG. */
	public static void send(Activity activity, String item) {
		GameCallback game = ((JungleBike) ((AndroidApplication) activity).getApplicationListener()).callback;
		if (item.startsWith("screen:")) {
			game.trackScreen(item.substring(7));
		} else if (item.startsWith("event:")) {
			game.sendEvent(item.substring(6));
		} else {
			game.sendMessage(Integer.parseInt(item));
		}
		// On a device, work the callback posts to the main thread runs later. Here it runs before
		// send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = start();
		for (String item : System.getProperty("messages", "").split(",")) {
			if (!item.isEmpty()) {
				send(activity, item);
			}
			for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
					started = shadowOf(activity).getNextStartedActivity()) {
				System.out.println("started: " + started.toUri(0));
				Intent target = started.getParcelableExtra(Intent.EXTRA_INTENT);
				if (target != null) {
					System.out.println("  to share: " + target.toUri(0));
				}
			}
		}
	}
}
