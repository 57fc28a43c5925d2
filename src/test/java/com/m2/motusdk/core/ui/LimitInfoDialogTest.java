/*
 * Drives LimitInfoDialog on a Robolectric host activity and advances the paused main looper's
 * clock to watch the minute countdown. It also checks how the dialog handles back and confirm, and
 * the layout it uses without a countdown.
 */
package com.m2.motusdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LimitInfoDialogTest {

  private LimitInfoDialog show(boolean showCountdown) {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    LimitInfoDialog dialog = new LimitInfoDialog(host, showCountdown);
    dialog.show();
    dialog.setTip("Play time is up for today");
    // Runs posted work, so the first countdown tick has set the minute text before the test reads
    // it.
    shadowOf(Looper.getMainLooper()).idle();
    return dialog;
  }

  @Test
  public void countsTheMinutesDownUntilConfirmed() {
    // 3000 seconds ahead is 50 whole minutes, so the first reading is 50.
    SdkConfig.limitEndTime = SdkConfig.getCurrentTime() + 3000;
    LimitInfoDialog dialog = show(true);
    TextView tip = dialog.findViewById(R.id.txt_tip);
    TextView minutes = dialog.findViewById(R.id.txt_time_minute);
    assertEquals("Play time is up for today", tip.getText().toString());
    assertEquals(View.VISIBLE, minutes.getVisibility());
    assertEquals("50", minutes.getText().toString());

    // One fake minute later about 2940 seconds remain, which rounds up to 49.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
    assertEquals("49", minutes.getText().toString());

    // Back does not close the dialog; only the confirm button does.
    dialog.onBackPressed();
    assertTrue(dialog.isShowing());
    dialog.findViewById(R.id.btn_confirm).performClick();
    assertFalse(dialog.isShowing());
    // Two more minutes change nothing, so dismissing the dialog stopped the countdown.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
    assertEquals("49", minutes.getText().toString());
  }

  @Test
  public void withoutCountdownTheTimeLeftIsGone() {
    LimitInfoDialog dialog = show(false);
    assertEquals(View.GONE, dialog.findViewById(R.id.group_time_left).getVisibility());
    assertEquals(View.GONE, dialog.findViewById(R.id.txt_time_minute).getVisibility());
  }
}
