/*
 * Checks WebDialog on a Robolectric host that is also set in SdkConfig. It covers the window
 * placement, the title and button wiring, and the loading view shown until a page finishes. It
 * also checks how links, and pages other than the requested one, are sent to the host as
 * ACTION_VIEW intents.
 */
package com.m2.motusdk.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.m2.motusdk.R;
import com.m2.motusdk.core.config.SdkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebDialogTest {

  @Test
  public void showsThePageAndOpensLinksFromTheHost() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    SdkConfig.setActivity(host);
    WebDialog dialog = new WebDialog(host, LayoutInflater.from(host).inflate(R.layout.m2_web_dialog, null));
    dialog.setPlacement(WebDialog.Placement.BOTTOM);
    dialog.show();
    // BOTTOM placement becomes the window's gravity.
    assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);

    // Each click appends its button's text, so "AgreeRefuse" proves both labels and both
    // listeners, in click order.
    final StringBuilder clicks = new StringBuilder();
    View.OnClickListener listener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clicks.append(((TextView) view).getText());
      }
    };
    dialog.setTitle("Notice");
    dialog.setPositiveButton("Agree", listener);
    dialog.setNegativeButton("Refuse", listener);
    assertEquals("Notice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    dialog.findViewById(R.id.positiveTextView).performClick();
    dialog.findViewById(R.id.negativeTextView).performClick();
    assertEquals("AgreeRefuse", clicks.toString());

    View loading = dialog.findViewById(R.id.dialog_loading);
    // Until a page finishes, the loading view shows, with an animation on its iv_bg image.
    assertEquals(View.VISIBLE, loading.getVisibility());
    assertNotNull(dialog.findViewById(R.id.iv_bg).getAnimation());
    WebView webView = dialog.findViewById(R.id.dialog_web_view);
    dialog.loadUrl("https://example.com/notice");
    assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // The requested page may finish under a normalized address: it stays, and nothing opens.
    client.onPageFinished(webView, "https://example.com/notice/");
    // The first finished page hides the loading view.
    assertEquals(View.GONE, loading.getVisibility());
    assertNull(shadowOf(host).getNextStartedActivity());
    // A page that finishes at another address is opened outside the dialog through the host.
    client.onPageFinished(webView, "https://example.com/elsewhere");
    assertEquals("https://example.com/elsewhere", shadowOf(host).getNextStartedActivity().getDataString());
    // Finishing at the requested page again opens nothing, so the host is only sent addresses that
    // differ from the requested one.
    client.onPageFinished(webView, "https://example.com/notice/");
    assertNull(shadowOf(host).getNextStartedActivity());

    // Link taps are consumed and handed to the host as ACTION_VIEW intents instead of loading in
    // the dialog.
    assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.com/terms"));
    Intent opened = shadowOf(host).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, opened.getAction());
    assertEquals("https://example.com/terms", opened.getDataString());
  }
}
