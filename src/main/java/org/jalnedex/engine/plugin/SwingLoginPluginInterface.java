package org.jalnedex.engine.plugin;

/**
 * The login handler that SwingCkJavascriptModule holds.
 */
public interface SwingLoginPluginInterface {
}
