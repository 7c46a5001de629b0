// Stand-in for the AVOS Cloud push SDK (see AVOSCloud): it records the channels subscribed to and
// the activity a push would open; no push ever arrives.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushService {

    static Class<? extends Activity> defaultCallback;
    static final Map<String, Class<? extends Activity>> channels = new HashMap<>();

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        channels.put(channel, cls);
    }
}
