/*
 * Builds MainActivity through Robolectric's full lifecycle and checks that its web view loaded the
 * asset start page and carries the app's own web view and chrome clients. Each value is printed
 * before the assertions, so a failing run still shows what was actually set.
 */
package com.belvirio.swing.db1582281b49e4da89237d9d9df912853;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.belvirio.swing.webview.SwingWebViewChromeClient;
import com.belvirio.swing.webview.SwingWebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Starts the app in Robolectric and prints what its web view loaded and which clients it has. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(100));
        System.out.println("Loaded: " + webView.getLastLoadedUrl());
        System.out.println("WebViewClient: " + webView.getWebViewClient().getClass().getName());
        System.out.println("WebChromeClient: " + webView.getWebChromeClient().getClass().getName());

        assertEquals("file:///android_asset/www/index.html", webView.getLastLoadedUrl());
        // These checks compare exact classes, not instanceof, so a subclass of either client would
        // fail them.
        assertEquals(SwingWebViewClient.class, webView.getWebViewClient().getClass());
        assertEquals(SwingWebViewChromeClient.class, webView.getWebChromeClient().getClass());
    }
}
