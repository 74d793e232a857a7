// Stand-in for the libGDX game, which is not in this repository: it draws nothing and only keeps
// the callback through which the player's actions reach the activity.
package com.boontaran.games.junglebike;

import com.badlogic.gdx.ApplicationAdapter;

public class JungleBike extends ApplicationAdapter {
	public final GameCallback callback;

	public JungleBike(GameCallback callback) {
		this.callback = callback;
	}
}
