/*
 * Shows a web page inside a non-cancelable, full-width dialog placed at the top, center or bottom
 * of the screen, with an animated loading image until the first page finishes. Each link the page
 * tries to follow is opened outside through UiUtils.openUrl on SdkConfig's activity, not inside
 * the dialog. loadUrl records the requested address. onPageFinished uses it to send the view back
 * to that page whenever a page finishes under a different address, and opens that address outside
 * too.
 */
package com.m2.motusdk.core.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.config.SdkConfig;
import com.m2.motusdk.utils.UiUtils;

public class WebDialog extends Dialog {

  private String pendingUrl = "";
  // The address the requested page first finished under; a redirect or a normalized slash can
  // make it differ from pendingUrl.
  private String finishedUrl = "";
  /**
   * This view is supplied by the caller and must contain every view id looked up in this class. It
   * is attached only in onCreate.
   */
  private View contentView;

  public WebDialog(Context ctx, View contentView) {
    super(ctx, R.style.M2Dialog);
    this.contentView = contentView;
  }

  public enum Placement {

    CENTER,TOP,BOTTOM;
  }

  private Placement placement = Placement.CENTER;

  /**
   * Call this before show(); onCreate reads it.
   */
  public void setPlacement(Placement placement) {
    this.placement = placement;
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
      switch (this.placement) {
        case TOP:
          window.setGravity(Gravity.TOP);
          break;
        case BOTTOM:
          window.setGravity(Gravity.BOTTOM);
          break;
        case CENTER:
          window.setGravity(Gravity.CENTER);
          break;
      }
      final WindowManager.LayoutParams wl = window.getAttributes();
      wl.width = WindowManager.LayoutParams.MATCH_PARENT;
      wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
      window.setAttributes(wl);

      final RelativeLayout loading = findViewById(R.id.dialog_loading);
      loading.setVisibility(View.VISIBLE);

      ImageView iv = findViewById(R.id.iv_bg);
      Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.anim_upload_progress);
      iv.setAnimation(anim);

      final WebView webView = findViewById(R.id.dialog_web_view);
      webView.getSettings().setJavaScriptEnabled(true);
      // Text in the page is scaled to 140 percent of its normal size.
      webView.getSettings().setTextZoom(140);
      webView.setWebViewClient(new WebViewClient() {
        // WebView calls this String overload on versions before API 24 and the WebResourceRequest
        // overload from API 24 on. Both open the link outside and return true, so the dialog's
        // view never navigates to it.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
          Log.d("M2WebDialog", "open:" + url);
          openUrl(url);
          return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
          String url = request.getUrl().toString();
          Log.d("M2WebDialog", "open:" + url);
          openUrl(url);
          return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
          super.onPageFinished(view, url);
          if(!WebDialog.this.pendingUrl.equals("") && WebDialog.this.finishedUrl.equals(""))
            WebDialog.this.finishedUrl = url;
          // Any other address is reloaded away from and opened outside.
          if(!WebDialog.this.pendingUrl.equals("") && !WebDialog.this.pendingUrl.equals(url)
              && !WebDialog.this.finishedUrl.equals(url)) {
            webView.loadUrl(WebDialog.this.pendingUrl);
            Log.d("M2WebDialog", "open:" + url);
            openUrl(url);
          }
          // The loading overlay is hidden on every finished page, even right after a reload has
          // been started above.
          loading.setVisibility(View.GONE);
        }
      });
    }
  }

  private void openUrl(String url) {
    UiUtils.openUrl(SdkConfig.getActivity(), url);
  }

  public void setTitle(String title) {
    // Like setTip-style setters elsewhere, this needs onCreate to have run, because
    // Dialog.findViewById finds nothing before the dialog is created.
    TextView tv = findViewById(R.id.title);
    tv.setText(title);
  }

  public void setPositiveButton(CharSequence text, View.OnClickListener listener) {
    final TextView posButton = findViewById(R.id.positiveTextView);
    posButton.setText(text);
    posButton.setOnClickListener(listener);
  }

  public void setNegativeButton(CharSequence text, View.OnClickListener listener) {
    final TextView button = findViewById(R.id.negativeTextView);
    button.setText(text);
    button.setOnClickListener(listener);
  }

  /**
   * pendingUrl is recorded before loading so onPageFinished can compare against it and against
   * the address its page first finishes under.
   */
  public void loadUrl(String url) {
    WebView wv = findViewById(R.id.dialog_web_view);
    this.pendingUrl = url;
    // Clearing finishedUrl makes the next page that finishes become the accepted address for this
    // request.
    this.finishedUrl = "";
    wv.loadUrl(url);

  }
}
