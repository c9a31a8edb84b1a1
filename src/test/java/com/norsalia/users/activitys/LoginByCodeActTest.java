/*
 * Covers code login. A phone plus a code closes the screen with RESULT_OK and sets the user key,
 * which the application's onCreate restores on the next start. An empty code shows a toast and
 * stores nothing. setUp builds the screen fresh against a started backend, and login fills both
 * fields and taps the button.
 */
package com.norsalia.users.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.norsalia.users.R;
import com.norsalia.users.Support;
import com.norsalia.users.base.CommonApplication;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.server.UserCommands;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginByCodeActTest {

    private LoginByCodeAct act;

    @Before
    public void setUp() throws Exception {
        Support.start();
        act = Robolectric.buildActivity(LoginByCodeAct.class).setup().get();
    }

    private void login(String phone, String code) {
        ((EditText) act.findViewById(R.id.phone_et)).setText(phone);
        ((EditText) act.findViewById(R.id.code_et)).setText(code);
        Support.click(act.findViewById(R.id.login_btn));
    }

    @Test
    public void loginStoresTheKeyAndTheNextStartFindsIt() throws Exception {
        login("13800000000", "1234");
        Support.await(() -> act.isFinishing());

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // Clearing USERKEY and rerunning the application's onCreate shows the key is read back
        // from storage rather than left over in memory.
        assertEquals(UserCommands.keyOf("13800000000"), ContactUtils.USERKEY);
        ContactUtils.USERKEY = "";
        ((CommonApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(UserCommands.keyOf("13800000000"), ContactUtils.USERKEY);
    }

    @Test
    public void anEmptyCodeShowsTheReasonAndStays() throws Exception {
        login("13800000000", "");
        Support.await(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(act.isFinishing());
        assertTrue(ContactUtils.USERKEY.isEmpty());
        // Both the in-memory key and the userKey entry in the norsalia_data preferences must stay
        // empty.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("norsalia_data", Context.MODE_PRIVATE)
                .getString("userKey", "").isEmpty());
    }
}
