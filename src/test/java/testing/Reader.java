package testing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.ver2.FragmentTab;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * What a reader does in the article tests beside Members: opens the user tab's entries, reads list
 * rows, and makes plain calls to the replacement server.
 */
public final class Reader {
    private Reader() {
    }

    /** GET path on the replacement server; the answer's envelope. */
    public static JsonObject call(String path) {
        try (InputStreamReader in = new InputStreamReader(new URL(LocalServer.start() + path).openStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen the user tab's entry opens, as the reader taps it (consent already given). */
    public static Activity fromUserTab(int entry) {
        Members.agreePrivacy();
        Intent intent = new Intent(AppHost.context(), FragmentTab.class);
        intent.putExtra("custom_url_tab_pos", 5);
        FragmentTab tab = AppHost.start(intent);
        Members.click(tab.findViewById(entry));
        return AppHost.follow(tab);
    }

    /** The row at position, the list laid out as on a phone screen. */
    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
