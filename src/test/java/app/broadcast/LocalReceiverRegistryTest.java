/*
 * Checks under Robolectric that LocalReceiverRegistry unregisters a receiver registered on the
 * application context, and that handing in the same receiver a second time throws nothing. The
 * receiver counts deliveries. After both calls, a broadcast for its action is sent to the app's
 * package and the main looper is run, and the count must stay at 0.
 */
package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalReceiverRegistryTest {

    /** The download list hands its receiver in on back and again on destroy. */
    @Test
    public void receiverHandedInTwiceStopsReceivingWithoutError() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] received = {0};
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0]++;
            }
        };
        // RECEIVER_NOT_EXPORTED, together with setPackage on the broadcast below, keeps delivery
        // inside the app's own package.
        context.registerReceiver(receiver, new IntentFilter("com.velberex.shangjie.vddelete"), Context.RECEIVER_NOT_EXPORTED);

        LocalReceiverRegistry.getInstance(context).unregisterReceiver(receiver);
        LocalReceiverRegistry.getInstance(context).unregisterReceiver(receiver);
        context.sendBroadcast(new Intent("com.velberex.shangjie.vddelete").setPackage(context.getPackageName()));
        // Robolectric queues broadcasts on the paused main looper; idle() runs them, so a receiver
        // that was still registered would be counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, received[0]);
    }
}
