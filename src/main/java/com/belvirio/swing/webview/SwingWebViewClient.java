/*
 * Routes navigation and page events for a Cordova system WebView and for popup views created
 * beside it. Web and file links go to Cordova's default handling, except YouTube channel links,
 * which open an external app, and a menu URL, which is sent to page script. geo and mailto links
 * open in other apps, and any other scheme goes to UrlHandler. When a payment result page starts
 * in a popup view, the result is passed to script in the engine's main view and the popup is
 * closed. The many pass-through overrides only defer to Cordova.
 */
package com.belvirio.swing.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.cordova.AuthenticationToken;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

public class SwingWebViewClient extends SystemWebViewClient {

	/**
	 * Activity whose window is searched for the popup that closeSubWebView closes.
	 */
	private Activity mActivity;

	public SwingWebViewClient(SystemWebViewEngine parentEngine, Activity activity) {
		super(parentEngine);
		mActivity = activity;
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(String value) {
		// Null becomes the bare text null, so a missing order_id yields paymentComplete('null').
		// Backslashes are escaped first, so the backslashes added for quotes and line breaks are
		// not doubled again.
		if (value == null) return "null";
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		// true tells the WebView not to load the URL itself; only the final else branch hands that
		// choice to Cordova.
		boolean result = true;
		// An https URL already matches the "http" prefix, so every web and file URL takes this
		// branch.
		if(url.startsWith("http") || url.startsWith("https") || url.startsWith("file") ) {

			if(url.startsWith("https://www.youtube.com/channel"))
			{
				Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				youtubeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
				view.getContext().startActivity(youtubeIntent);
			}
			else if(url.indexOf("http://cdn.appmaker.example/public_src/html/api/menu_navi.html") >= 0) {
				// The whole URL, wherever the menu path appears in it, is handed to the page's
				// menu script. Before KitKat nothing runs, but result stays true and the
				// navigation is still dropped.
				String buildString = "swingMenu.navigateByApiUrl('" + escapeJs(url) + "')";
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					view.evaluateJavascript(buildString, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {

						}
					});
			}
			else {
				result = super.shouldOverrideUrlLoading(view, url);
			}

			return result;
		} else if ( url.startsWith("geo:") || url.startsWith("mailto:") ) {
			// When no app can take the link, the exception is swallowed and true is still
			// returned, so nothing loads.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				view.getContext().startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
			return result;
		}

		// Any other scheme, such as tel: or intent:, is decided by UrlHandler, and its answer is
		// returned.
		UrlHandler urlHandler = new UrlHandler(view.getContext());
		return urlHandler.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
		super.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
		super.onReceivedClientCertRequest(view, request);
	}

	public void closeSubWebView() {
		//wheather it is contained in ViewGroup
		View previousSubLayout = mActivity.getWindow().getDecorView().findViewWithTag("PopupView");
		if(previousSubLayout != null){
			// close sub webview
			try {
				// The found view must be an instance of this class, and the class must declare
				// customMethod1 itself, because getDeclaredMethod skips inherited methods. Only
				// the four checked reflection exceptions are caught; each is printed.
				Class<?> clz = Class.forName("com.belvirio.swing.layout.CustomRelativeLayout");
				Method customMethod1 = clz.getDeclaredMethod("customMethod1");
				customMethod1.invoke(previousSubLayout);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// Payment results count only when they start in a view other than the engine's main view.
		// For example, payment_complete.html?order_id=42 in a popup runs paymentComplete('42') in
		// the main view, then closes the popup.
		if(url.startsWith("http://cdn.appmaker.example/public_src/html/api/payment_complete.html")) {
			if(!view.equals(parentEngine.getView())) {
				String orderId = Uri.parse(url).getQueryParameter("order_id");
				final String callJS = "paymentComplete('"+escapeJs(orderId)+"')";
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					final WebView webView = (WebView) parentEngine.getView();
					webView.evaluateJavascript(callJS, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {

						}
					});
				}
				// Runs on every SDK level, so before KitKat the popup closes without the main page
				// being told.
				closeSubWebView();
			}
		} else if(url.startsWith("http://cdn.appmaker.example/public_src/html/api/payment_failure.html")) {
			if(!view.equals(parentEngine.getView())) {
				Uri uri = Uri.parse(url);
				String orderId = uri.getQueryParameter("order_id");
				String errorMessage = uri.getQueryParameter("error_msg");
				final String callJS = "paymentFailure('"+escapeJs(orderId)+"','"+escapeJs(errorMessage)+"')";
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					final WebView webView = (WebView) parentEngine.getView();
					webView.evaluateJavascript(callJS, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String s) {

						}
					});
				}
				closeSubWebView();
			}
		} else if(url.startsWith("http://shop.merchant.example/view/paidPayapp/m")
				|| (url.startsWith("https://web.teledit.com/Danal/CreditMobile/Start.php")
				&& !view.equals(parentEngine.getView()))) {
			// The first prefix matches in any view, the second only outside the main view. The
			// script runs in the view that started loading.
			final String callJS = "closeCurrentWebview();";
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				view.evaluateJavascript(callJS, new ValueCallback<String>() {
					@Override
					public void onReceiveValue(String s) {

					}
				});
			}
		}

		// Cordova's handling runs after every branch, including the ones above.
		super.onPageStarted(view, url, favicon);

	}

	@Override
	public void onPageFinished(WebView view, String url) {

		// After every page load, the first video element on the page is asked to play.
		view.loadUrl("javascript:(function() { document.getElementsByTagName('video')[0].play(); })()");

		super.onPageFinished(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		super.onReceivedSslError(view, handler, error);
	}

	@Override
	public void setAuthenticationToken(AuthenticationToken value, String host, String realm) {
		super.setAuthenticationToken(value, host, realm);
	}

	@Override
	public AuthenticationToken removeAuthenticationToken(String host, String realm) {
		return super.removeAuthenticationToken(host, realm);
	}

	@Override
	public AuthenticationToken getAuthenticationToken(String host, String realm) {
		return super.getAuthenticationToken(host, realm);
	}

	@Override
	public void clearAuthenticationTokens() {
		super.clearAuthenticationTokens();
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(final WebView view, String url) {
		try {
			// Web, file and blob requests keep Cordova's normal interception.
			if(url.startsWith("http") || url.startsWith("https") || url.startsWith("file") || url.startsWith("blob")) {

				return super.shouldInterceptRequest(view, url);

			} else {
				UrlHandler urlHandler = new UrlHandler(view.getContext());
				try {
					urlHandler.shouldOverrideUrlLoading(view, url);
					// This callback does not run on the view's thread, so stopLoading is posted to
					// it. Exceptions from UrlHandler are ignored, and the request still ends here.
					view.post(new Runnable() {
						@Override
						public void run() {
							view.stopLoading();
						}
					});
				} catch(Exception e) {

				}
				// An empty text/plain response with a null body stops the WebView from fetching
				// the non-web URL itself.
				return new WebResourceResponse("text/plain", "UTF-8", null);
			}
		} catch (Exception e) {

			// On any failure, the decision falls back to Cordova's handling.
			return super.shouldInterceptRequest(view, url);
		}
	}

}
