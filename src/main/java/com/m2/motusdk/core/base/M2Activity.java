package com.m2.motusdk.core.base;

import android.app.Activity;

/**
 * The base activity of the SDK's screens.
 */
public class M2Activity extends Activity {
}
