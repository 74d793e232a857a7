// Stand-in for the device's GPU under Robolectric, which has no EGL: it answers libGDX's check for
// OpenGL ES 2.0.
package com.alderio.hillclimb;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidGraphics.class)
public class ShadowAndroidGraphics {
	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
