package com.belvirio.swing.db1582281b49e4da89237d9d9df912853;

import android.os.Bundle;

import com.belvirio.swing.webview.SwingWebViewChromeClient;
import com.belvirio.swing.webview.SwingWebViewClient;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set by <content src="index.html" /> in config.xml
        loadUrl(launchUrl);

        // The chrome client reads the web view's parent, so the clients are set once it is laid out.
        SystemWebViewEngine engine = (SystemWebViewEngine) appView.getEngine();
        SystemWebView webView = (SystemWebView) engine.getView();
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebViewClient(new SwingWebViewClient(engine, this));
        webView.setWebChromeClient(new SwingWebViewChromeClient(engine, this));
    }
}
