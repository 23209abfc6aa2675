package app.shop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.api.KSJAddress;
import com.velberex.shangjie.api.KSJOrder;
import com.velberex.shangjie.ver2.FragmentTab;

import java.util.List;

import testing.Members;

/**
 * Test support for the shop jobs beside Members: an address and an order on the replacement server,
 * and the main tabs.
 */
final class ShopUser {
    private ShopUser() {
    }

    static void addAddress(String mobile) {
        assertEquals(1, Members.send(c -> Members.api().changeShopAddressFull("add", "王五", "440000", "440300", "440305",
                "科技园1号", mobile, "1", null, c)));
    }

    /** An unpaid goods order: payType "3" in cash, "4" in points. */
    static KSJOrder order(String pid, String payType) {
        String address = Members.<List<KSJAddress>>call(c -> Members.api().loadAddressList("1", c)).get(0).id;
        return Members.call(c -> Members.api().createShopOrder(pid, address, "", "", "", "", "", "", "1", "", "",
                payType, "", "", "", "", "", c));
    }

    /** The main screen on the given tab (3 shop, 5 me), the privacy terms agreed on an earlier start. */
    static Activity tab(int pos) {
        Members.agreePrivacy();
        return AppHost.start(new Intent(AppHost.context(), FragmentTab.class).putExtra("custom_url_tab_pos", pos));
    }

    /** The screen shows again, as when the one it started has finished. */
    static void back(Activity screen) {
        android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(screen);
        host.callActivityOnResume(screen);
    }

    /** Waits for what the screen shows, letting frames pass (list rows appear in layout passes). */
    static void until(java.util.function.BooleanSupplier shown) {
        AppHost.waitFor(() -> {
            AppHost.idle(16);
            return shown.getAsBoolean();
        });
    }

    /** Runs the main looper a while: server answers, layout passes, posted work. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            AppHost.idle(50);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
