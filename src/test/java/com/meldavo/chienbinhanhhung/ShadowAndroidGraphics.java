package com.meldavo.chienbinhanhhung;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Test-only: skip libGDX's EGL probe (EGLContext is a javax.* class Robolectric never instruments). */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation protected boolean checkGL20() { return true; }
}
