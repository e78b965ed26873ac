package com.belvirio.swing.webview;

import android.app.Activity;
import android.webkit.WebView;

import org.apache.cordova.engine.SystemWebViewEngine;

public class SwingWebViewUtils {

    /**
     * Readies a popup's web view for the pages it opens and routes them through
     * SwingWebViewClientForSub.
     */
    public void initForSub(WebView subView, SystemWebViewEngine parentEngine, Activity activity) {
        subView.getSettings().setJavaScriptEnabled(true);
        subView.setWebViewClient(new SwingWebViewClientForSub(parentEngine, activity));
    }
}
