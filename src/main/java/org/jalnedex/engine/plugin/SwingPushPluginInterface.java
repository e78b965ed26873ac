package org.jalnedex.engine.plugin;

/**
 * The push handler that SwingCkJavascriptModule holds.
 */
public interface SwingPushPluginInterface {
}
