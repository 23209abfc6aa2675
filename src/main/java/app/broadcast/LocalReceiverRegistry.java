package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Takes back the receivers that a screen registered on itself, when the screen goes away. Screens
 * may hand in the same receiver twice (on back and again on destroy); the second time does
 * nothing.
 */
public class LocalReceiverRegistry {

    private final Context context;

    private LocalReceiverRegistry(Context context) {
        this.context = context;
    }

    public static LocalReceiverRegistry getInstance(Context context) {
        return new LocalReceiverRegistry(context);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException alreadyUnregistered) {
            // Taken back before.
        }
    }
}
