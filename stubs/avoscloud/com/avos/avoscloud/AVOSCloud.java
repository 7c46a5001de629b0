// Stand-in for the AVOS Cloud push SDK, which no registry serves: only the members the app calls.
// It keeps the application context for the installation; it talks to no cloud and sends no pushes.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }

    public static void setLastModifyEnabled(boolean enabled) {
    }

    public static void setDebugLogEnabled(boolean enabled) {
    }
}
