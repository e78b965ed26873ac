/*
 * Implements the JavaScript interface by holding the Context given at construction plus a login
 * plugin and a push plugin, which callers attach and read back through the setters and getters;
 * nothing here calls either plugin.
 */
package org.jalnedex.engine;

import android.content.Context;

import org.jalnedex.engine.plugin.SwingLoginPluginInterface;
import org.jalnedex.engine.plugin.SwingPushPluginInterface;

public class SwingCkJavascriptModule implements SwingJavascriptInterface {

    /**
     * Stored from the constructor and not read anywhere else in this class.
     */
    private Context webViewContext;

    public SwingLoginPluginInterface getLoginPluginInterface() {
        return loginPluginInterface;
    }

    public void setLoginPluginInterface(SwingLoginPluginInterface loginPluginInterface) {
        this.loginPluginInterface = loginPluginInterface;
    }

    /**
     * Null until setLoginPluginInterface is called.
     */
    private SwingLoginPluginInterface loginPluginInterface;

    public SwingPushPluginInterface getPushPluginInterface() {
        return pushPluginInterface;
    }

    public void setPushPluginInterface(SwingPushPluginInterface pushPluginInterface) {
        this.pushPluginInterface = pushPluginInterface;
    }

    private SwingPushPluginInterface pushPluginInterface;

    public SwingCkJavascriptModule(Context context) {
        this.webViewContext = context;
    }


    @Override
    public void doLogin(String userId, String name) {

    }

    @Override
    public void doLogout(String userID) {

    }
}
