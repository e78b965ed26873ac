/*
 * Declares the login and logout calls that SwingCkJavascriptModule implements.
 */
package org.jalnedex.engine;

public interface SwingJavascriptInterface {

    void doLogin(String userId, String name);

    void doLogout(String userID);
}
