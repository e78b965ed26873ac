package org.jalnedex.engine.plugin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwingInterfacePlugin extends CordovaPlugin {

    /**
     * Executes the request.
     *
     * @param action          The action to execute.
     * @param args            JSONArray of arguments for the plugin.
     * @param callbackContext The callback id used when calling back into JavaScript.
     * @return True if the action was valid, or false if not.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean handled = true;

        // Action names must match exactly, since equals is case-sensitive; a null action falls
        // through to false.
        if ("isCanBackKey".equals(action)) {
            JSONObject jsonObject = new JSONObject();
            // Both key queries always answer true without reading args.
            jsonObject.put("result", true);
            callbackContext.success(jsonObject);
        } else if ("isCanForwardKey".equals(action)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", true);
            callbackContext.success(jsonObject);
        } else {
            // Returning false tells Cordova the action is unknown, so no callback is sent from
            // here.
            handled = false;
        }
        return handled;
    }
}
