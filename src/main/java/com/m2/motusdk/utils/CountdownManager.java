/*
 * One shared instance runs at most one countdown. start cancels any pending tick, fixes the end on
 * the monotonic clock and runs the first tick at once, and each tick then reschedules itself.
 * setTimeView must come before start, since tick writes to whichever view is set.
 */
package com.m2.motusdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * Shows the whole minutes left, rounded up, in a TextView and updates them each second on the
 * activity's UI thread until they reach 0.
 */
public class CountdownManager {
  private static final CountdownManager instance = new CountdownManager();

  private TextView timeView;
  private Handler handler;
  private long endAt;

  private final Runnable tick = new Runnable() {
    @Override
    public void run() {
      long left = Math.max(0, endAt - SystemClock.elapsedRealtime());
      // Adding 59999 rounds up: 2,940,001 ms left shows 50, 2,940,000 shows 49, and only 0 shows
      // 0.
      timeView.setText(String.valueOf((left + 59999) / 60000));
      // The next tick comes when a whole second is left, so the minutes change on time.
      if (left > 0)
        handler.postDelayed(this, (left - 1) % 1000 + 1);
    }
  };

  public static CountdownManager getInstance() {
    return instance;
  }

  public void setTimeView(TextView view) {
    this.timeView = view;
  }

  public void start(Activity activity, long secondsLeft) {
    stop();
    handler = new Handler(activity.getMainLooper());
    endAt = SystemClock.elapsedRealtime() + secondsLeft * 1000;
    activity.runOnUiThread(tick);
  }

  public void stop() {
    if (handler != null)
      handler.removeCallbacks(tick);
  }
}
