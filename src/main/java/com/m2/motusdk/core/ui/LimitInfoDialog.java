/*
 * Shows a non-cancelable notice whose tip text the caller sets and which can count down the time
 * until the limit ends, using the shared CountdownManager. The layout is inflated in the
 * constructor but attached only in onCreate, so setTip works once the dialog has been shown. The
 * confirm button stops the countdown before dismissing the dialog.
 */
package com.m2.motusdk.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.m2.motusdk.R;
import com.m2.motusdk.core.config.SdkConfig;
import com.m2.motusdk.utils.CountdownManager;

public class LimitInfoDialog extends Dialog {

  private final View contentView;
  private final Activity activity;
  private final boolean showCountdown;

  public LimitInfoDialog(Activity activity, boolean showCountdown) {
    super(activity, R.style.M2Dialog);

    this.contentView = LayoutInflater.from(activity).inflate(R.layout.m2_limit_info_dialog, null, false);
    this.activity = activity;
    this.showCountdown = showCountdown;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (this.contentView != null) {
      setContentView(this.contentView);
      setCancelable(false);
      setCanceledOnTouchOutside(false);
      Window window = getWindow();
      assert (window != null);
      final WindowManager.LayoutParams wl = window.getAttributes();
      // The view was inflated without a parent, so the width from its layout root is lost. The
      // window is widened to the full screen width here instead, and its height follows the
      // content.
      wl.width = WindowManager.LayoutParams.MATCH_PARENT;
      wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(wl);

      Button btnOk = findViewById(R.id.btn_confirm);
      btnOk.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // CountdownManager is a single shared instance, so stopping it here keeps it from
          // running on after this dialog closes.
          CountdownManager.getInstance().stop();
          LimitInfoDialog.this.dismiss();
        }
      });

      Group group = findViewById(R.id.group_time_left);
      // A ConstraintLayout Group applies this visibility to every view it references at once.
      group.setVisibility(this.showCountdown ? View.VISIBLE: View.GONE);
      if(this.showCountdown) {
        TextView timeLabel = findViewById(R.id.txt_time_minute);
        CountdownManager.getInstance().setTimeView(timeLabel);

        // Count down the time left until the limit ends.
        CountdownManager.getInstance().start(this.activity, SdkConfig.limitEndTime - SdkConfig.getCurrentTime());
      }
    }
  }

  public void setTip(String tip) {
    // Dialog.findViewById finds nothing until the dialog has been created, so call this after
    // show().
    TextView tv = findViewById(R.id.txt_tip);
    tv.setText(tip);
  }
}
