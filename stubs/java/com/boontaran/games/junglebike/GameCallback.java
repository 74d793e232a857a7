// Stand-in for the game core's callback (the game is not in this repository): the game's
// messages to the Android side.
package com.boontaran.games.junglebike;

public interface GameCallback {
	void sendMessage(int code);

	void sendEvent(String tag);

	void trackScreen(String name);
}
