/*
 * Walks a signed-in user from the settings screen into feedback and checks each stage of the form.
 * A description too short is refused with a toast, choosing the third option sets the feedback
 * type, and picking a screenshot attaches and previews it. The accepted text is then read back
 * from the server's feedback list using the user's token. The local server is started once for the
 * class, before any sign-up or sign-in call needs it.
 */
package com.velberex.shangjie.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testing.LocalServer;
import testing.Members;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Feedback from the settings, with a screenshot picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackTest {
    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void feedbackWithAScreenshotReachesTheServer() throws Exception {
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        KSJSignIn user = Members.signIn(mobile);
        // The settings screen is opened only after signing in, so the feedback it leads to is sent
        // as this user.
        SettingActivity settings = AppHost.start(SettingActivity.class);
        Members.click(settings.findViewById(R.id.mFeadbackll));
        // The cast holds because the click on the feedback row is expected to have started the
        // feedback screen.
        FeedbackActivity feedback = (FeedbackActivity) AppHost.follow(settings);

        EditText description = feedback.findViewById(R.id.description_edit);
        // " 太慢 " is 4 characters with its spaces and 2 without, so it falls below the 5-character
        // minimum named in the toast either way.
        description.setText(" 太慢 ");
        feedback.findViewById(R.id.submit_view).performClick();
        assertEquals("描述不少于5字", ShadowToast.getTextOfLatestToast());

        feedback.findViewById(R.id.radio_option3).performClick();
        // Clicking the third radio option stores the type as the string "3", not as a number.
        assertEquals("3", feedback.feedbackType);
        feedback.findViewById(R.id.photo_view).performClick();
        // The photo view starts a gallery pick for a result, and this intent is needed later to
        // answer it.
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 60x40 red PNG is written to the cache directory, so the returned Uri points at a
        // file the activity can decode.
        File shot = new File(AppHost.context().getCacheDir(), "shot.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(shot)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with RESULT_OK and the file Uri should give both a request part to
        // upload and a drawable in the preview.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        assertNotNull(feedback.photoPart);
        assertNotNull(((ImageView) feedback.findViewById(R.id.photo_view)).getDrawable());

        description.setText("文章页打开太慢了");
        feedback.findViewById(R.id.submit_view).performClick();
        // Submitting goes to the server, so the test waits until the screen finishes itself.
        AppHost.waitFor(feedback::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        // "文章页打开太慢了" is 8 characters, which passes the minimum, and it must come back as the
        // content of the first entry in the list.
        assertEquals("文章页打开太慢了", Accounts.call("/Feedback/List", user.token).getAsJsonObject("data")
                .getAsJsonArray("content").get(0).getAsJsonObject().get("content").getAsString());
        // Only the feedback screen closes; the settings screen beneath it stays open.
        assertFalse(settings.isFinishing());
    }
}
