/*
 * Hosts a Cordova web view's popup windows and full-screen HTML video on Android. onCreateWindow
 * builds a second WebView with a download listener, hands it to the requesting page and shows it
 * inside an inflated layout with a close button until closeSubWebView removes it. onShowCustomView
 * moves the page's video frame into a FullscreenHolder on the window's decor view, hooks its end
 * through a VideoView listener or an injected script, and applies full-screen window flags.
 * onHideCustomView undoes those steps. Most other callbacks pass straight to
 * SystemWebChromeClient.
 */
package com.belvirio.swing.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.belvirio.swing.layout.CustomRelativeLayout;

import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.jalnedex.engine.SwingLayoutUtils;

public class SwingWebViewChromeClient extends SystemWebChromeClient implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private Activity mActivity;
    /**
     * True from addSubWebView until closeSubWebView; chooses which WebView the full-screen
     * callback reads its Activity from, and tells createPopupWindow to tear down a shown popup
     * first.
     */
    private boolean isPopup = false;
    private WebView mSubWebView;
    private WebView mMainView;
    /**
     * Inflated on the first popup, reused while it lives, and set back to null by closeSubWebView
     * so the next popup inflates a new one.
     */
    private CustomRelativeLayout mSubWebViewGroup;
    private SystemWebViewEngine parentEngine;
    /**
     * Parent of the engine's view, read once in the constructor; popup groups are added to and
     * removed from this group.
     */
    private ViewGroup mMainViewGroup;
    /**
     * These three are set together in onShowCustomView for a FrameLayout view and cleared together
     * in onHideCustomView.
     */
    private boolean isVideoFullscreen;
    private FrameLayout videoViewContainer;
    private WebChromeClient.CustomViewCallback videoViewCallback;
    private View loadingView;

    /**
     * White frame that covers the decor view while a video is full screen: it holds the video
     * container and a two-button row placed 10dp from the left and 60dp from the top, and it
     * consumes touches that no child takes.
     */
    private static class FullscreenHolder extends FrameLayout {

        private boolean isShowAlready = true;
        private Activity mActivity;
        Button buyButton = null;
        Button cancelButton = null;
        LinearLayout linearLayout = null;

        public FullscreenHolder(Context ctx) {
            super(ctx);
            // The Context must be an Activity: the row and buttons below are built with mActivity,
            // and doChangeRotate calls it.
            if(ctx instanceof Activity) {
                mActivity = (Activity)ctx;
            }
            setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.white));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The dp values pass through convertToPixel, so at a density of 2.0 the margins are
            // 20px left and 120px top.
            layoutParams.setMargins(convertToPixel(10),convertToPixel(60),0,0);


            linearLayout = new LinearLayout(mActivity);
            linearLayout.setLayoutParams(layoutParams);

            buyButton = new Button(mActivity);
            buyButton.setText("예");
            buyButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            // Both buttons hide the whole pair when tapped; only the second one also flips the
            // orientation first.
            buyButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelButton.setVisibility(View.GONE);
                    buyButton.setVisibility(View.GONE);
                }
            });
            linearLayout.addView(buyButton);

            cancelButton = new Button(mActivity);
            cancelButton.setText("아니오");
            cancelButton.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            cancelButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doChangeRotate();
                    cancelButton.setVisibility(View.GONE);
                    buyButton.setVisibility(View.GONE);
                }
            });
            linearLayout.addView(cancelButton);
            addView(linearLayout);
        }

        /**
         * Converts dp to pixels by scaling with the display density and truncating: 10dp at
         * density 1.5 gives 15.0, so 15; 3dp at 1.5 gives 4.5, so 4.
         */
        private int convertToPixel(int size) {

            Resources r = this.getResources();
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());

            return (int)px;
        }

        /**
         * Requests the opposite of the current orientation: portrait asks for user landscape, and
         * any other value, including undefined, asks for user portrait.
         */
        public void doChangeRotate() {

            int orientation = this.getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }

        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
        }
        @Override
        public void onViewAdded(View child) {
            super.onViewAdded(child);
            if(this.buyButton != null)
                this.buyButton.bringToFront();
            if(this.cancelButton != null)
                this.cancelButton.bringToFront();
            if(this.linearLayout != null) {
                this.linearLayout.bringToFront();
            }
        }
        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(!isShowAlready) {
                        doChangeRotate();
                        isShowAlready = true;
                    }
            }
            return false;
        }
    }

    FullscreenHolder mFullscreenContainer;
    /**
     * Shared static params that fill the parent; both the video container and the holder use them.
     */
    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private static final FrameLayout.LayoutParams COVER_CONTENT_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    // OLD Media Player Detect flag
    private boolean isOldMediaPlayer = false;

    /**
     * The engine's view must already have a parent here, since that parent is captured as the host
     * for popups.
     */
    public SwingWebViewChromeClient(SystemWebViewEngine parentEngine, Activity activity) {
        super(parentEngine);
        this.mActivity = activity;
        this.mMainViewGroup = (ViewGroup) parentEngine.getView().getParent();
        this.parentEngine = parentEngine;
        this.mMainView = (WebView) parentEngine.getView();
        // The hook that onShowCustomView loads for a SurfaceView video reports the video's end here.
        this.mMainView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void notifyVideoEnd() {
                // JavaScript interface methods are called off the UI thread, so the view changes
                // in onHideCustomView are posted to it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onHideCustomView();
                    }
                });
            }
        }, "_VideoEnabledWebView");
    }



    /**
     * Order matters: the new view is set up and given its download listener, then handed to the
     * requesting WebView through the transport message, and only then attached to the view tree.
     */
    public void createPopupWindow(final WebView view, boolean isDialog, Message resultMsg){
        // Only one popup is kept at a time. A still-open popup group is detached and its sub view
        // destroyed before the new sub view is built, and any failure while detaching is ignored.
        try {
            if(this.isPopup){
                mMainViewGroup.removeView(mSubWebViewGroup);
                ((ViewGroup) mSubWebView.getParent()).removeView(mSubWebView);
                mSubWebView.destroy();
            }
        }catch(Exception e){
        }
        final WebView subView = new WebView(this.parentEngine.getView().getContext());
        SwingWebViewUtils util = new SwingWebViewUtils();
        util.initForSub(subView,this.parentEngine,this.mActivity);
        subView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // The page's cookies for the URL and its user agent are forwarded so the download
                // request matches the browsing session; any failure in building or queuing it is
                // dropped without notice.
                try {
                    DownloadManager.Request request = new DownloadManager.Request(
                            Uri.parse(url));

                    request.setMimeType(mimetype);
                    String cookies = CookieManager.getInstance().getCookie(url);
                    request.addRequestHeader("cookie", cookies);
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading file...");
                    System.out.println(contentDisposition);
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The file goes to the public Downloads folder under a name guessed from the
                    // URL, content disposition and MIME type.
                    request.setDestinationInExternalPublicDir(
                            Environment.DIRECTORY_DOWNLOADS,
                            URLUtil.guessFileName(url, contentDisposition, mimetype));
                    DownloadManager dm = (DownloadManager) parentEngine.getView().getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                    dm.enqueue(request);
                } catch (Exception e) {
                }
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT
        );
        subView.setLayoutParams(lp);
        subView.setVisibility(View.VISIBLE);
        // resultMsg.obj must be the WebViewTransport that WebView supplies with onCreateWindow;
        // sending the message lets the opener's new window load into subView.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(subView);
        resultMsg.sendToTarget();
        addSubWebView(subView, mMainViewGroup);
    }

    /**
     * Marks a popup as open and places subView in the popup group, which is then added to
     * popupParent and raised above the main view.
     */
    public void addSubWebView(WebView subView, ViewGroup popupParent){
        this.isPopup = true;
        this.mSubWebView = subView;

        // The first popup inflates the group and wires its close paths; a reused group has its
        // previous content cleared before the new view goes in.
        if(mSubWebViewGroup == null) {
            LayoutInflater inflater = (LayoutInflater) subView.getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Layout and view ids are looked up by name at runtime through SwingLayoutUtils
            // instead of through generated resource constants.
            this.mSubWebViewGroup = (CustomRelativeLayout) inflater.inflate(SwingLayoutUtils.getLayoutId( subView.getContext(), "layout", "swingwebview_control_layout" ), null);
            this.mSubWebViewGroup.setTag("PopupView");
            // The layout's own close request and the close button both lead to closeSubWebView.
            this.mSubWebViewGroup.setEventPasser(new CustomRelativeLayout.EventPasser() {
                @Override
                public void onCloseRequested() {
                    closeSubWebView();
                }
            });
            final ViewGroup mainViewLayout = (ViewGroup) mSubWebViewGroup.findViewById(SwingLayoutUtils.getLayoutId(subView.getContext(), "id", "swing_main_webview_layout"));
            ImageButton closeButton = (ImageButton) mSubWebViewGroup.findViewById(SwingLayoutUtils.getLayoutId(subView.getContext(), "id", "swing_webview_popup_close_button"));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeSubWebView();
                }
            });
            mainViewLayout.addView(this.mSubWebView);
        } else {
            final ViewGroup mainViewLayout = (ViewGroup) mSubWebViewGroup.findViewById(SwingLayoutUtils.getLayoutId(subView.getContext(), "id", "swing_main_webview_layout"));
            mainViewLayout.removeAllViewsInLayout();
            mainViewLayout.addView(this.mSubWebView);
        }

        // The group must have no parent here; createPopupWindow detaches it from mMainViewGroup
        // first whenever a popup is still open.
        popupParent.addView(this.mSubWebViewGroup);

        this.mSubWebViewGroup.bringToFront();
    }

    /**
     * Requires mSubWebViewGroup to be set. It empties the popup content, detaches the group,
     * destroys the sub view, then returns focus to the main view.
     */
    public void closeSubWebView(){

        this.isPopup = false;
        final ViewGroup mainViewLayout = (ViewGroup) mSubWebViewGroup.findViewById(SwingLayoutUtils.getLayoutId(this.mMainViewGroup.getContext(), "id", "swing_main_webview_layout"));
        mainViewLayout.removeAllViewsInLayout();
        mSubWebViewGroup.setTag(null);
        this.mMainViewGroup.removeView(this.mSubWebViewGroup);
        // Dropping the group means the next addSubWebView inflates a new one and sets up its
        // listeners again.
        this.mSubWebViewGroup = null;
        if(this.mSubWebView != null)
            this.mSubWebView.destroy();
        this.mMainView.bringToFront();
        this.mMainView.requestFocus();
    }


    /**
     * Returning true tells the WebView a new window is being supplied; the transport message is
     * sent inside createPopupWindow.
     */
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        createPopupWindow(view, isDialog,  resultMsg);
        return true;
    }

    /**
     * From here to onProgressChanged every override passes its call unchanged to
     * SystemWebChromeClient.
     */
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    /**
     * Closing the popup group is not done here; that happens only in closeSubWebView.
     */
    public void onCloseWindow(WebView window){
        super.onCloseWindow(window);
    }

    public boolean onJsAlert(WebView view, String url, String message, JsResult result){
        return super.onJsAlert(view, url, message, result);
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result){
        return super.onJsConfirm(view, url, message, result);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result){
        return super.onJsPrompt(view,url,message,defaultValue,result);
    }
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater){
        super.onExceededDatabaseQuota(url, databaseIdentifier, currentQuota, estimatedSize, totalUsedQuota, quotaUpdater);
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        super.onConsoleMessage(message, lineNumber, sourceID);
    }



    public boolean onConsoleMessage(ConsoleMessage consoleMessage){
        return super.onConsoleMessage(consoleMessage);
    }

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    /**
     * Applies or removes full-screen window state on the Activity of the visible WebView, popup or
     * main, and falls back to mActivity when that view's Context is not an Activity.
     */
    private ToggledFullscreenCallback toggledFullscreenCallback = new ToggledFullscreenCallback() {
        @Override
        public void toggledFullscreen(boolean fullscreen) {

            Activity activity = mActivity;
            WebView webView = null;

            if(!isPopup) {
                webView = mMainView;
            } else {
                webView = mSubWebView;
            }

            if (webView.getContext() instanceof Activity) {
                activity = ((Activity) webView.getContext());
            }

            if (fullscreen) {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // Hides the status bar and keeps the screen on while the video plays full screen.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                activity.getWindow().setAttributes(attrs);
                //noinspection all
                int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            } else {
                WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                // Clears the same two window flags and, from API 14, resets the system UI to
                // visible.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                activity.getWindow().setAttributes(attrs);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    //noinspection all
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

                // force orientation portrait
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // This second request replaces the portrait one, leaving rotation to the sensor in
                // every direction after leaving full screen.
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);

            }
        }
    };

    /**
     * Flips the orientation between user landscape and user portrait, but only on API 23 and above
     * and only when the video did not come through the SurfaceView path.
     */
    public void doMediaChangeRotate() {

        // isOldMediaPlayer is set by a SurfaceView video and cleared again when it leaves fullscreen.
        if(!this.isOldMediaPlayer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            } else {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
            }
        }

    }

    private int convertToPixel(int size) {

        Resources r = mActivity.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, r.getDisplayMetrics());

        return (int)px;
    }


    /**
     * Starts in user portrait, moves a FrameLayout video into a new FullscreenHolder on the decor
     * view, hooks the end of playback, then applies full-screen window state.
     */
    @Override
     public void onShowCustomView(View view, CustomViewCallback callback) {
        WebView webView = (WebView) parentEngine.getView();
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);



        // A custom view that is not a FrameLayout is ignored, so isVideoFullscreen stays false and
        // a later onHideCustomView does nothing.
        if (view instanceof FrameLayout) {

            FrameLayout frameLayout = (FrameLayout) view;

            // The focused child is read before the frame is moved into the holder; it decides
            // below how the end of the video is detected.
            View focusedChild = frameLayout.getFocusedChild();

            this.isVideoFullscreen = true;
            this.videoViewContainer = frameLayout;
            this.videoViewCallback = callback;
            FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenHolder(mActivity);
            // The container goes into the holder first, so the holder's onViewAdded raises the
            // button row above it.
            mFullscreenContainer.addView(videoViewContainer, COVER_SCREEN_PARAMS);

            videoViewContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    System.out.println("test bottom : " + bottom);
                    System.out.println("test right : " + right);
                }
            });

            // After the container is attached to the window, doMediaChangeRotate runs 1000 ms
            // later, giving the portrait request above time to take effect before the flip.
            videoViewContainer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    System.out.println("test");

                    // Handler() binds to the current thread's looper; attach callbacks arrive on
                    // the UI thread, so the delayed rotation runs there.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doMediaChangeRotate();
                        }
                    }, 1000);

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    System.out.println("test");
                }
            });

            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            decor.setVisibility(View.VISIBLE);
            decor.bringToFront();

            // A VideoView reports preparation, completion and errors to this class; completion
            // leaves full screen through onHideCustomView.
            if (focusedChild instanceof VideoView) {
                VideoView videoView = (VideoView) focusedChild;

                // Handle all the required events
                videoView.setOnPreparedListener(this);
                videoView.setOnCompletionListener(this);
                videoView.setOnErrorListener(this);
            } else if(webView != null && webView.getSettings().getJavaScriptEnabled() && focusedChild instanceof SurfaceView) {
                // Hook the page's first <video> so its end is reported through the JavaScript interface
                this.isOldMediaPlayer = true;
                String js = "javascript:";
                js += "var _ytrp_html5_video_last;";
                js += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];";
                // The global _ytrp_html5_video_last keeps its value when the script runs again, so
                // the same video element is never given a second ended listener.
                js += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {";
                js += "_ytrp_html5_video_last = _ytrp_html5_video;";
                js += "function _ytrp_html5_video_ended() {";
                js += "_VideoEnabledWebView.notifyVideoEnd();";
                js += "}";
                js += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);";
                js += "}";
                webView.loadUrl(js);
            }

            // The field is set by its initializer, so this always applies the full-screen window
            // state.
            if(toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(true);
            }

        }
    }

    // Implementation of the {@link MediaPlayer.OnPreparedListener}
    public void onPrepared(MediaPlayer mp) {

        // Hides the loading view, if one is set, once the video is ready to play.
        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    // Implementation of {@link MediaPlayer.OnCompletionListener}. Just dismiss any video- and loading-views.
    public void onCompletion(MediaPlayer mp) {
        this.onHideCustomView();
    }

    /**
     * Returning false marks the error as not handled, leaving it to the player's default handling.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        return false;
    }

    /**
     * The requested orientation is ignored; the two-argument overload picks its own orientation.
     */
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    /**
     * Does nothing unless a video is full screen. Otherwise it removes the holder, notifies the
     * callback, resets all video state, then restores the window and orientation.
     */
    public void onHideCustomView() {
        if (this.isVideoFullscreen)
        {
            FrameLayout decor = (FrameLayout)mActivity.getWindow().getDecorView();
            decor.removeView(this.mFullscreenContainer);
            mFullscreenContainer = null;
            // A callback whose class name contains ".chromium." is not told that the view was
            // hidden; any other non-null callback is.
            if ((this.videoViewCallback != null) && (!this.videoViewCallback.getClass().getName().contains(".chromium."))) {
                this.videoViewCallback.onCustomViewHidden();
            }
            this.isVideoFullscreen = false;
            this.isOldMediaPlayer = false;
            this.videoViewContainer = null;
            this.videoViewCallback = null;

            if(toggledFullscreenCallback != null) {
                toggledFullscreenCallback.toggledFullscreen(false);
            }
        }
    }

    /**
     * Returns the custom loading view made visible, or the superclass default when none is set.
     */
    public View getVideoLoadingProgressView() {
        if (this.loadingView == null) {
            return super.getVideoLoadingProgressView();
        } else {
            this.loadingView.setVisibility(View.VISIBLE);
            return this.loadingView;
        }
    }

    /**
     * The file chooser, permission and dialog overrides below pass their calls unchanged to
     * SystemWebChromeClient.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        super.openFileChooser(uploadMsg);

    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
          super.openFileChooser(uploadMsg, acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        super.openFileChooser(uploadMsg, acceptType, capture);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }




    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onPermissionRequest(final PermissionRequest request) {
        super.onPermissionRequest(request);
    }

    @Override
    public void destroyLastDialog() {

        super.destroyLastDialog();
    }

    public interface WebViewChromeEventInterface {
        void onReceivedTitle(final WebView webView, final String sTitle);
        void onProgressChanged(final WebView webView, final int progress);
    }

    /**
     * Called with true when a video enters full screen and false when it leaves.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }
}
