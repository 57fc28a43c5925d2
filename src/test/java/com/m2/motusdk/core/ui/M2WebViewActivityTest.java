/*
 * Exercises M2WebViewActivity through intent extras under Robolectric. It checks which page or
 * HTML the activity loads, whether its top bar shows, and how its WebViewClient treats ordinary
 * links, links in the page's own scheme and payment-app links. Instead of waiting for a real
 * navigation, each test calls the client's shouldOverrideUrlLoading directly.
 */
package com.m2.motusdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class M2WebViewActivityTest {
  private M2WebViewActivity activity;
  private WebView webView;
  private ShadowWebView web;

  private void open(Intent intent) {
    intent.setClass(RuntimeEnvironment.getApplication(), M2WebViewActivity.class);
    activity = Robolectric.buildActivity(M2WebViewActivity.class, intent).setup().get();
    webView = activity.findViewById(R.id.m2_webview);
    web = shadowOf(webView);
  }

  private boolean tap(String url) {
    // Returns true when the activity took over the URL instead of letting the WebView load it.
    return web.getWebViewClient().shouldOverrideUrlLoading(webView, url);
  }

  @Test
  public void loadsThePageShowsItsTitleAndFollowsLinks() {
    open(new Intent().putExtra("url", "https://example.com/pay").putExtra("referer", "https://example.com/"));
    assertEquals("https://example.com/pay", web.getLastLoadedUrl());
    // The referer extra is sent as the Referer header with the first load.
    assertEquals("https://example.com/", web.getLastAdditionalHttpHeaders().get("Referer"));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.top_layer).getVisibility());
    // When a page finishes, the WebView's title is copied into the title view.
    web.getWebViewClient().onPageFinished(webView, "https://example.com/pay");
    assertEquals(webView.getTitle(), ((TextView) activity.findViewById(R.id.title)).getText().toString());
    // An ordinary https link is consumed and loaded in the same WebView.
    assertTrue(tap("https://example.com/next"));
    assertEquals("https://example.com/next", web.getLastLoadedUrl());

    open(new Intent().putExtra("htmlString", "<p>hi</p>"));
    // An htmlString extra is loaded as data with a base URL instead of as a URL.
    assertEquals("<p>hi</p>", web.getLastLoadDataWithBaseURL().data);
  }

  @Test
  public void jsSchemeHidesTheBarAndItsCloseEventClosesTheScreen() {
    open(new Intent().putExtra("url", "https://example.com/").putExtra("JSScheme", "m2sdk"));
    // A JSScheme extra hides the top bar. Links in that scheme are consumed, and only event=close
    // finishes the screen.
    assertEquals(View.GONE, activity.findViewById(R.id.top_layer).getVisibility());
    assertTrue(tap("m2sdk://page?event=open"));
    assertFalse(activity.isFinishing());
    assertTrue(tap("m2sdk://page?event=close"));
    assertTrue(activity.isFinishing());
  }

  @Test
  public void paymentLinksGoToTheAppOrAskForItsInstall() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    // Payment apps are launched from the host activity kept in SdkConfig, so it must be set first.
    SdkConfig.setActivity(host);
    open(new Intent().putExtra("url", "https://example.com/"));
    // With no app for the alipays scheme, the screen closes and a toast asks the user to install
    // the app.
    tap("alipays://platformapi/startapp?x=1");
    assertTrue(activity.isFinishing());
    assertEquals("Please install Alipay first", ShadowToast.getTextOfLatestToast());

    String payUrl = "weixin://wap/pay?prepayid=1";
    ResolveInfo wx = new ResolveInfo();
    wx.activityInfo = new ActivityInfo();
    wx.activityInfo.packageName = "com.example.wx";
    wx.activityInfo.name = "com.example.wx.PayActivity";
    // Registering a resolver makes the package manager report an app for the weixin pay link.
    shadowOf(host.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(payUrl)), wx);
    open(new Intent().putExtra("url", "https://example.com/").putExtra("isH5Pay", true));
    // With isH5Pay set, the link closes the screen and the host starts it for a result with
    // request code 1038.
    tap(payUrl);
    assertTrue(activity.isFinishing());
    IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
    assertEquals(1038, started.requestCode);
    assertEquals(payUrl, started.intent.getDataString());
  }
}
