package com.galvinex.anshare.activity;

import android.app.Activity;

/**
 * Base of the app's screens; each asks for its window features before setContentView.
 */
public class BaseActivity extends Activity {
}
