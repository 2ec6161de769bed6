package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * Sends a control action to MyPlayerService's receiver, with the value under the action's name.
 */
public class ActionDispatcher {

    public static void dispatch(Context context, String action, String value) {
        // setPackage keeps the broadcast inside this app; the value travels in an extra keyed by
        // the action name itself.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()).putExtra(action, value));
    }
}
