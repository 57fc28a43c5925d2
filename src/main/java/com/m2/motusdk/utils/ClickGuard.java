/*
 * One static timestamp is shared by every caller, so any tap within 500 ms of any earlier tap
 * counts as fast.
 */
package com.m2.motusdk.utils;

import android.os.SystemClock;

/**
 * Drops a click that comes too soon after the previous one, so that a double tap acts once.
 */
public class ClickGuard {
  private static final long MIN_INTERVAL_MS = 500;
  private static long lastClickTime = -1;

  public static boolean isFastClick() {
    long now = SystemClock.elapsedRealtime();
    boolean fast = lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL_MS;
    // The time is stored even for a dropped click, so taps every 400 ms keep being dropped.
    lastClickTime = now;
    return fast;
  }
}
