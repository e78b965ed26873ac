/*
 * Sends prompt() messages to the main web view's chrome client in the shape Cordova's bridge
 * reads, and checks the plugin's replies for two key queries and for one action it does not know.
 */
package org.jalnedex.engine.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.belvirio.swing.db1582281b49e4da89237d9d9df912853.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reaches the plugin as cordova.js does: through prompt() calls that the chrome client hands to Cordova's bridge. */
@RunWith(RobolectricTestRunner.class)
public class SwingInterfacePluginTest {

    private static final String PAGE = "file:///android_asset/www/index.html";

    private static String prompt(WebChromeClient client, WebView view, String message, String defaultValue) {
        JsPromptResult result = new JsPromptResult(r -> { });
        client.onJsPrompt(view, PAGE, message, defaultValue, result);
        // The reply is whatever the client set on the result; the empty confirm callback ignores
        // it.
        return result.getStringResult();
    }

    @Test
    public void keyQueriesAnswerTrueAndOtherActionsAreInvalid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView view = activity.findViewById(100);
        WebChromeClient client = shadowOf(view).getWebChromeClient();
        // The gap_init prompt returns the bridge secret that each later gap: call must carry as
        // its first element.
        String secret = prompt(client, view, "", "gap_init:0");

        String back = prompt(client, view, "[]", "gap:[" + secret + ",\"SwingInterfacePlugin\",\"isCanBackKey\",\"cb1\"]");
        String forward = prompt(client, view, "[]", "gap:[" + secret + ",\"SwingInterfacePlugin\",\"isCanForwardKey\",\"cb2\"]");
        String other = prompt(client, view, "[]", "gap:[" + secret + ",\"SwingInterfacePlugin\",\"isCanReloadKey\",\"cb3\"]");

        // The reply's first field, up to the first space, is dropped. The rest holds status,
        // callback id and payload: both key queries succeed with result true, and any other action
        // fails with Invalid action.
        assertEquals("S01 cb1 {\"result\":true}", back.substring(back.indexOf(' ') + 1));
        assertEquals("S01 cb2 {\"result\":true}", forward.substring(forward.indexOf(' ') + 1));
        assertEquals("F07 cb3 sInvalid action", other.substring(other.indexOf(' ') + 1));
    }
}
