/*
 * Checks how SwingWebViewClient and SwingWebViewClientForSub route URLs: a YouTube link goes out
 * as a browsable intent, menu navigation links become a script call, local pages load in place,
 * and other schemes start an activity. It also covers the intercepted request for a non-web
 * scheme, a URL that no activity handles, and the script that plays the first video once a page
 * finishes. openPopup is shared with SwingWebViewChromeClientTest.
 */
package com.belvirio.swing.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvirio.swing.db1582281b49e4da89237d9d9df912853.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SwingWebViewClientTest {

    private static final String MENU_NAVI = "http://cdn.appmaker.example/public_src/html/api/menu_navi.html?menu=2";

    private MainActivity activity;
    private WebView mainView;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mainView = activity.findViewById(100);
    }

    /** Opens a popup as the page's window.open does and returns its web view. */
    static WebView openPopup(WebView mainView) {
        // This mirrors the window.open path: onCreateWindow must place the new web view into the
        // transport carried by the message, which is then read back.
        WebView.WebViewTransport transport = mainView.new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        shadowOf(mainView).getWebChromeClient().onCreateWindow(mainView, false, true, message);
        return transport.getWebView();
    }

    @Test
    public void routesUrlsInMainViewAndPopup() {
        WebView subView = openPopup(mainView);
        // The main view and the popup must behave the same, so every check runs on both.
        for (WebView view : new WebView[] {mainView, subView}) {
            WebViewClient client = shadowOf(view).getWebViewClient();
            ShadowActivity started = shadowOf(activity);

            assertTrue(client.shouldOverrideUrlLoading(view, "https://www.youtube.com/channel/UC1"));
            Intent youtube = started.getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, youtube.getAction());
            assertEquals(Uri.parse("https://www.youtube.com/channel/UC1"), youtube.getData());
            // The YouTube link is not loaded in place; it leaves as a VIEW intent marked
            // browsable.
            assertTrue(youtube.hasCategory(Intent.CATEGORY_BROWSABLE));

            assertTrue(client.shouldOverrideUrlLoading(view, MENU_NAVI));
            // A menu_navi URL is not loaded; it is passed whole to swingMenu.navigateByApiUrl in
            // the same view, and no activity starts.
            assertEquals("swingMenu.navigateByApiUrl('" + MENU_NAVI + "')", shadowOf(view).getLastEvaluatedJavascript());
            assertNull(started.getNextStartedActivity());

            // Local asset pages return false, so the web view loads them itself.
            assertFalse(client.shouldOverrideUrlLoading(view, "file:///android_asset/www/index.html"));

            for (String url : new String[] {"geo:37.5,127.0", "mailto:a@example.org", "tel:0101234"}) {
                assertTrue(client.shouldOverrideUrlLoading(view, url));
                Intent intent = started.getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(Uri.parse(url), intent.getData());
            }

            // An intent: URL is parsed as an intent URI, so the package and the scheme named in
            // its fragment end up on the started intent.
            assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
            Intent named = started.getNextStartedActivity();
            assertEquals("com.example.scanner", named.getPackage());
            assertEquals(Uri.parse("zxing://scan/"), named.getData());
        }
    }

    @Test
    public void nonWebRequestGoesToUrlHandlerAndGetsEmptyResponse() {
        WebViewClient client = shadowOf(mainView).getWebViewClient();
        // A market: request is passed to the URL handler and answered with a non-null response
        // that has no data, so the web view gets no body for it.
        WebResourceResponse response = client.shouldInterceptRequest(mainView, "market://details?id=com.example");

        assertNotNull(response);
        assertNull(response.getData());
        assertEquals(Uri.parse("market://details?id=com.example"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void urlThatNoActivityHandlesDoesNotCrash() {
        // With checkActivities on, starting an activity that nothing handles throws
        // ActivityNotFoundException; UrlHandler must catch it and still return true.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(new UrlHandler(activity).shouldOverrideUrlLoading(mainView, "unknownapp://open"));
    }

    @Test
    public void pageFinishedStartsFirstVideo() {
        shadowOf(mainView).getWebViewClient().onPageFinished(mainView, "file:///android_asset/www/index.html");
        // After a page finishes, the client loads a javascript: URL that plays the page's first
        // video element.
        assertEquals("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()",
                shadowOf(mainView).getLastLoadedUrl());
    }
}
