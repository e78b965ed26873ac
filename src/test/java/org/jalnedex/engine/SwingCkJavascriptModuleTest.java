/*
 * Checks that doLogin and doLogout, called through SwingJavascriptInterface on a module built with
 * a null argument, leave the login and push handlers set on it unchanged.
 */
package org.jalnedex.engine;

import static org.junit.Assert.assertSame;

import org.jalnedex.engine.plugin.SwingLoginPluginInterface;
import org.jalnedex.engine.plugin.SwingPushPluginInterface;
import org.junit.Test;

public class SwingCkJavascriptModuleTest {

    @Test
    public void loginAndLogoutLeaveTheHandlersAlone() {
        SwingLoginPluginInterface login = new SwingLoginPluginInterface() { };
        SwingPushPluginInterface push = new SwingPushPluginInterface() { };
        SwingCkJavascriptModule module = new SwingCkJavascriptModule(null);
        module.setLoginPluginInterface(login);
        module.setPushPluginInterface(push);

        // Assigning to the interface type checks that the module implements it.
        SwingJavascriptInterface javascript = module;
        javascript.doLogin("user1", "Kim");
        javascript.doLogout("user1");

        assertSame(login, module.getLoginPluginInterface());
        assertSame(push, module.getPushPluginInterface());
    }
}
