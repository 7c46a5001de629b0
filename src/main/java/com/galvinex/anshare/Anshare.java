/*
 * Initializes the AVOSCloud SDK when the application process starts, with last-modify support and
 * debug logging switched on.
 */
package com.galvinex.anshare;

import android.app.Application;

import com.avos.avoscloud.AVOSCloud;

public class Anshare extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AVOSCloud.initialize(this,"YOUR_APP_ID","YOUR_APP_KEY");
		AVOSCloud.setLastModifyEnabled(true);
		AVOSCloud.setDebugLogEnabled(true);	
    }
}
