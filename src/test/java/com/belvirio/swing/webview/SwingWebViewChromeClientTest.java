/*
 * Drives SwingWebViewChromeClient through the real MainActivity: opening a popup window and
 * closing it, payment result pages that call back into the main page, and fullscreen video shown
 * as a custom view and ended either by a VideoView's completion or by a call from page script. The
 * popup tests reuse openPopup from SwingWebViewClientTest. Each test rebuilds the activity in
 * @Before, so window flags and the decor view start fresh.
 */
package com.belvirio.swing.webview;

import static com.belvirio.swing.webview.SwingWebViewClientTest.openPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.belvirio.swing.db1582281b49e4da89237d9d9df912853.MainActivity;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwingWebViewChromeClientTest {

    private static final String API = "http://cdn.appmaker.example/public_src/html/api/";
    /**
     * Both flags are set while a custom view is shown; the tests mask with them so that other
     * window flags do not affect the result.
     */
    private static final int FULLSCREEN_FLAGS = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

    private MainActivity activity;
    private WebView mainView;
    private SwingWebViewChromeClient chromeClient;
    private boolean hidden;
    /**
     * Records whether the client called the page's hide callback.
     */
    private final WebChromeClient.CustomViewCallback callback = () -> hidden = true;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mainView = activity.findViewById(100);
        chromeClient = (SwingWebViewChromeClient) shadowOf(mainView).getWebChromeClient();
    }

    private View popup() {
        // The popup root is found by its tag on the decor view, so a null result means it has been
        // removed.
        return activity.getWindow().getDecorView().findViewWithTag("PopupView");
    }

    private int id(String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    @Test
    public void popupStandsOverMainViewUntilClosed() {
        WebView subView = openPopup(mainView);

        View popup = popup();
        // The popup shares the main web view's parent and sits at index 1, so it is drawn above
        // the main view.
        assertSame(mainView.getParent(), popup.getParent());
        assertSame(popup, ((ViewGroup) popup.getParent()).getChildAt(1));
        // The sub web view is the first child of the popup's web view container, with JavaScript
        // enabled and routed through SwingWebViewClientForSub.
        assertSame(subView, ((ViewGroup) popup.findViewById(id("swing_main_webview_layout"))).getChildAt(0));
        assertTrue(subView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(subView).getWebViewClient() instanceof SwingWebViewClientForSub);

        // A download started in the popup must reach DownloadManager as exactly one request.
        shadowOf(subView).getDownloadListener().onDownloadStart("http://example.org/file.pdf", "UA",
                "attachment; filename=file.pdf", "application/pdf", 10);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // Tapping the close button removes the popup and destroys its web view.
        popup.findViewById(id("swing_webview_popup_close_button")).performClick();
        assertNull(popup());
        assertTrue(shadowOf(subView).wasDestroyCalled());
    }

    @Test
    public void paymentResultReachesMainPageAndClosesPopup() {
        WebView subView = openPopup(mainView);
        WebViewClient subClient = shadowOf(subView).getWebViewClient();
        // As soon as payment_complete starts loading, paymentComplete is called on the main view
        // with the order_id from the query, and the popup is closed.
        subClient.onPageStarted(subView, API + "payment_complete.html?order_id=A7", null);
        assertEquals("paymentComplete('A7')", shadowOf(mainView).getLastEvaluatedJavascript());
        assertNull(popup());

        subView = openPopup(mainView);
        subClient = shadowOf(subView).getWebViewClient();
        subClient.onPageStarted(subView, API + "payment_failure.html?order_id=A8&error_msg=it's%20declined", null);
        // Query values are URL-decoded, and single quotes are escaped with a backslash so the
        // JavaScript string literal stays intact: it's%20declined becomes it\'s declined.
        assertEquals("paymentFailure('A8','it\\'s declined')", shadowOf(mainView).getLastEvaluatedJavascript());
        assertNull(popup());

        subView = openPopup(mainView);
        subClient = shadowOf(subView).getWebViewClient();
        // A page start on either of these two URLs, in the popup or in the main view, makes that
        // same view run closeCurrentWebview();.
        subClient.onPageStarted(subView, "https://web.teledit.com/Danal/CreditMobile/Start.php", null);
        assertEquals("closeCurrentWebview();", shadowOf(subView).getLastEvaluatedJavascript());
        shadowOf(mainView).getWebViewClient().onPageStarted(mainView, "http://shop.merchant.example/view/paidPayapp/m1", null);
        assertEquals("closeCurrentWebview();", shadowOf(mainView).getLastEvaluatedJavascript());
    }

    private FrameLayout customView(View video) {
        FrameLayout frame = new FrameLayout(activity);
        // Focus is set so the frame reports the video as its focused child.
        video.setFocusableInTouchMode(true);
        frame.addView(video);
        video.requestFocus();
        return frame;
    }

    @Test
    public void videoViewFullscreenEndsOnCompletion() {
        VideoView video = new VideoView(activity);
        FrameLayout frame = customView(video);
        chromeClient.onShowCustomView(frame, callback);

        // The frame is moved into a holder added directly to the decor view, and the holder's last
        // child is a row of two views.
        ViewGroup holder = (ViewGroup) frame.getParent();
        assertSame(activity.getWindow().getDecorView(), holder.getParent());
        LinearLayout row = (LinearLayout) holder.getChildAt(holder.getChildCount() - 1);
        assertEquals(2, row.getChildCount());
        assertEquals(FULLSCREEN_FLAGS, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);

        // When playback completes, the holder is removed, both fullscreen flags are cleared and
        // the hide callback runs.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertNull(holder.getParent());
        assertEquals(0, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        assertTrue(hidden);
    }

    @Test
    public void viewThatIsNoFrameLayoutShowsNothing() {
        // A view that is not a FrameLayout is ignored: no fullscreen flags are set, and a later
        // hide does not call back because nothing was shown.
        chromeClient.onShowCustomView(new View(activity), callback);
        assertEquals(0, activity.getWindow().getAttributes().flags & FULLSCREEN_FLAGS);
        chromeClient.onHideCustomView();
        assertFalse(hidden);
    }

    @Test
    public void surfaceViewVideoEndReachesJava() throws Exception {
        FrameLayout frame = customView(new SurfaceView(activity));
        chromeClient.onShowCustomView(frame, callback);
        // For a SurfaceView the client loads script that reports the video's end to the
        // _VideoEnabledWebView bridge.
        assertTrue(shadowOf(mainView).getLastLoadedUrl().contains("_VideoEnabledWebView.notifyVideoEnd();"));

        // The bridge method is invoked by reflection, as page script would call it; setAccessible
        // is needed because the bridge's class need not be public. Afterwards the frame's holder
        // is detached and the hide callback has run.
        Object bridge = shadowOf(mainView).getJavascriptInterface("_VideoEnabledWebView");
        Method notifyVideoEnd = bridge.getClass().getMethod("notifyVideoEnd");
        notifyVideoEnd.setAccessible(true);
        notifyVideoEnd.invoke(bridge);
        assertNull(frame.getParent().getParent());
        assertTrue(hidden);
    }
}
