package com.velberex.shangjie.ver2.clubactivity;

import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.velberex.shangjie.AppHost;
import com.velberex.shangjie.R;
import com.velberex.shangjie.account.Accounts;
import com.velberex.shangjie.api.KSJSignIn;
import com.velberex.shangjie.network.KSJRestClient2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Members;

/** Signing up for a club item with the venture (创投) form. */
@RunWith(RobolectricTestRunner.class)
public class ClubSignUpTest {

    /** The server turns down a second sign-up: the form says so and stays open. */
    @Test
    public void aRefusedSignUpIsToldAndTheFormStays() {
        // the older client keeps the context it was first made with: each test has its own app
        KSJRestClient2.mKSJRestClient = null;
        String mobile = Members.freshMobile();
        Accounts.signUp(mobile);
        KSJSignIn user = Members.signIn(mobile);
        Accounts.call("/Apply/Add", user.token, "id", "405", "catid", "30");   // signed up already

        CtBaomingActivity form = AppHost.start(new Intent(AppHost.context(), CtBaomingActivity.class)
                .putExtra("title", "数字经济论坛").putExtra("catid", "30").putExtra("id", "405").putExtra("from", "ct"));
        ((EditText) form.findViewById(R.id.baoming_name)).setText("张三");
        ((EditText) form.findViewById(R.id.baoming_phone)).setText(mobile);
        ((EditText) form.findViewById(R.id.baoming_yixiang)).setText("合作");
        ((EditText) form.findViewById(R.id.baoming_money)).setText("100");
        Members.click(form.findViewById(R.id.baoming_tijiao));
        AppHost.waitFor(() -> "报名失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
