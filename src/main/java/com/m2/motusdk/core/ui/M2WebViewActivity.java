/*
 * Hosts a WebView that shows either a URL, optionally sent with a Referer header, or an HTML
 * string, all taken from intent extras. Followed links normally load in the same view, with three
 * exceptions. A URL in the caller's JSScheme that carries event=close finishes the activity. An
 * alipays or weixin link is handed to an installed app, and this screen closes first when it was
 * opened as an H5 payment. Page titles are copied into the title view only outside H5 payment
 * mode.
 */
package com.m2.motusdk.core.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.base.M2Activity;
import com.m2.motusdk.core.config.SdkConfig;
import com.m2.motusdk.utils.ClickGuard;
import com.m2.motusdk.utils.UiUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class M2WebViewActivity extends M2Activity {
  private static String logTag = "M2WebViewActivity";
  private boolean h5Pay = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_motu_web);
    UiUtils.setupWindow(this);
    UiUtils.fitSystemWindows(this, findViewById(R.id.main));
    final WebView webView = findViewById(R.id.m2_webview);

    findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ClickGuard.isFastClick())return;
        // Back steps through the WebView history first and closes the screen only when no history
        // is left.
        if (webView != null && webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
      }
    });

    findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ClickGuard.isFastClick())return;
        finish();
      }
    });

    String jsScheme;
    if (getIntent().getStringExtra("JSScheme") != null) {
      jsScheme = getIntent().getStringExtra("JSScheme");
    } else {
      jsScheme = "";
    }

    h5Pay = getIntent().getBooleanExtra("isH5Pay", false);

    // Any non-empty JSScheme hides the top layer; an empty one leaves it shown.
    if (!jsScheme.equals("")) {
      findViewById(R.id.top_layer).setVisibility(View.GONE);
    }
    //SETTINGS
    WebSettings webSettings = webView.getSettings();
    webSettings.setSupportZoom(true);
    webSettings.setUseWideViewPort(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
    webSettings.setLoadWithOverviewMode(true);
    webView.getSettings().setJavaScriptEnabled(true);

    // The url extra takes precedence over htmlString. A url extra that is present but null loads
    // an empty URL.
    if (getIntent().hasExtra("url")) {
      String url;
      if (getIntent().getStringExtra("url") != null) {
        url = getIntent().getStringExtra("url");
      } else {
        url = "";
      }
      String referer;
      if (getIntent().getStringExtra("referer") != null) {
        referer = getIntent().getStringExtra("referer");
      } else {
        referer = "";
      }

      // A Referer header is sent only when a non-empty referer extra is given.
      if ("".equals(referer)) {
        webView.loadUrl(url);
      } else {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Referer", referer);
        webView.loadUrl(url, extraHeaders);
      }
    } else {

      String htmlString;
      if (getIntent().getStringExtra("htmlString") != null) {
        htmlString = getIntent().getStringExtra("htmlString");
      } else {
        htmlString = "";
      }

      // With a null base URL the page's base is about:blank, so relative links in the HTML do not
      // resolve against any site.
      webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);

    }

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
        Log.i(logTag, "urlString:" + urlString);
        try {
          URI uri = URI.create(urlString);
          // A URL without a scheme makes getScheme return null. The exception this causes is
          // caught below, so such a URL is still loaded into the view.
          String scheme = uri.getScheme();
          if (scheme.equals(jsScheme)) {
            String info = urlString.replace(jsScheme + "://", "");
            if (info.contains("event=close")) {
              M2WebViewActivity.this.finish();
              return true;
            }
          }

          if (scheme.equals("alipays") || scheme.equals("weixin")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
            // resolveActivity returns null when no installed app handles the link. The toast is
            // shown on SdkConfig's activity because this one is finishing.
            if (intent.resolveActivity(M2WebViewActivity.this.getPackageManager()) == null) {
              M2WebViewActivity.this.finish();
              UiUtils.showToast(SdkConfig.getActivity(), scheme.equals("alipays") ? R.string.tip_need_install_ali : R.string.tip_need_install_wx);
              return true;
            }

            // In H5 payment mode, the link is started from SdkConfig's activity with request code
            // 1038, so that activity receives the result after this screen is gone. Otherwise this
            // screen stays beneath the opened app.
            if (h5Pay) {
              M2WebViewActivity.this.finish();
              SdkConfig.getActivity().startActivityForResult(intent, 1038);
              return true;
            } else {
              M2WebViewActivity.this.startActivity(intent);
              return true;
            }
          }

        } catch (Exception e) {
          e.printStackTrace();
          Log.d(logTag, "Failed to create URI from url");
        }
        // Every URL not handled above, including one that failed to parse, is loaded into this
        // view. Returning true stops the WebView's default navigation from also running.
        webView.loadUrl(urlString);
        return true;
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // The title view is updated only outside H5 payment mode.
        if (!M2WebViewActivity.this.h5Pay) {
          String title = webView.getTitle();
          TextView tvTitle = M2WebViewActivity.this.findViewById(R.id.title);
          tvTitle.setText(title);
        }

      }
    });
  }
}
