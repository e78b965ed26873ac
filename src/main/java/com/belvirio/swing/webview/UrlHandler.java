package com.belvirio.swing.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import java.net.URISyntaxException;

/**
 * Opens the URLs that the web view cannot load itself (intent:, tel:, market:, an app's own
 * scheme) in the activity that handles them.
 */
public class UrlHandler {

    private Context mContext;

    public UrlHandler(Context context) {
        mContext = context;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mContext.startActivity(intent);
        } catch (URISyntaxException | ActivityNotFoundException e) {
        }
        return true;
    }
}
