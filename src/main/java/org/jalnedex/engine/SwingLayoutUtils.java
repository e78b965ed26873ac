package org.jalnedex.engine;

import android.content.Context;

public class SwingLayoutUtils {

    /**
     * Returns the id of the app's resource of the given type ("layout", "id", ...) and name.
     */
    public static int getLayoutId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
