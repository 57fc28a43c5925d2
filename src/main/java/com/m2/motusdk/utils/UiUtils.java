/*
 * Static helpers that act on an activity the caller passes in: they make its window full screen,
 * pad a view clear of the system bars, show toasts and open a URL through it.
 */
package com.m2.motusdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

public class UiUtils {

  /**
   * Shows the SDK screen's window full screen over the game, with the status bar hidden.
   */
  public static void setupWindow(Activity activity) {
    Window window = activity.getWindow();
    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The insets controller exists only from API 30, so older devices rely on the fullscreen flag
    // alone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.getInsetsController().hide(WindowInsets.Type.statusBars());
    }
  }

  /**
   * Pads the view by the system-bar and cut-out insets that it receives, so that no control sits
   * under them.
   */
  public static void fitSystemWindows(Activity activity, View view) {
    view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
      @Override
      public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
          // Cut-outs are requested together with the bars, so a notch edge is padded too.
          Insets bars = insets.getInsets(WindowInsets.Type.systemBars() | WindowInsets.Type.displayCutout());
          // This padding replaces any padding the view had from its layout.
          v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
          v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
              insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        // The insets are returned unconsumed, so they are still dispatched to the view's children.
        return insets;
      }
    });
    // Asks for a new insets pass, so the padding applies even if insets were dispatched before the
    // listener was set.
    view.requestApplyInsets();
  }

  public static void showToast(Activity activity, int resId) {
    Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
  }

  public static void openUrl(Activity activity, String url) {
    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }
}
