/*
 * Tests phone login and QQ login from the login dialog that VipActivity shows to a logged-out
 * user. The login helper makes the same two requests as LoginActivity: it asks for a code, reads
 * the code back from the stub server, then logs in with it and waits until SPUtils reports a
 * login. Other test classes reuse login. NONE ignores both outcomes, and tap clicks a dialog view
 * and then awaits a condition that is already true.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.sc.hearstory.dialog.LoginDialog;
import com.sc.hearstory.http.HttpData;
import com.sc.hearstory.ui.LoginActivity;
import com.sc.hearstory.ui.VipActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Discards both success and error, for calls whose effect is checked through SERVER or SPUtils
     * instead.
     */
    static final BaseHttpListener NONE = new BaseHttpListener() {
        public void success(Object o) {
        }

        public void error(String msg) {
        }
    };

    /** Logs the phone in through the server, as LoginActivity does. */
    static void login(String phone) {
        HttpData.sms(phone, NONE);
        // The stub server keeps the code it issued for each phone, so the test reads it from
        // there.
        await(() -> SERVER.code(phone) != null);
        HttpData.mobileLogin(phone, SERVER.code(phone), NONE);
        await(SPUtils::isLogin);
    }

    static void tap(Dialog d, int id) {
        d.findViewById(id).performClick();
        await(() -> true);
    }

    @Test
    public void phoneLoginFromDialog() {
        // logged out, VipActivity asks to log in
        VipActivity v = Robolectric.buildActivity(VipActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d, R.id.iv_login_sj);
        assertFalse(d.isShowing());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(v).getNextStartedActivity()).setup().get();
        TextView phone = a.findViewById(R.id.et_login_phone), code = a.findViewById(R.id.et_login_yzm);
        TextView send = a.findViewById(R.id.tv_login_send), login = a.findViewById(R.id.tv_login_login);

        // Ten digits are refused with a toast before any request, so the server holds no code for
        // that number.
        phone.setText("1390000000");
        send.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(SERVER.code("1390000000"));
        phone.setText("13900000001");
        send.performClick();
        // Either 59s or 60s is accepted, since one countdown tick may already have passed when the
        // check runs.
        await(() -> send.getText().toString().matches("(59|60)s"));
        String sms = SERVER.code("13900000001");
        // a tap during the countdown sends nothing (a new code would fail the login below)
        send.performClick();
        // A wrong three-character code is refused with a toast, and the activity stays open.
        code.setText("123");
        login.performClick();
        assertEquals("请检查验证码是否正确", ShadowToast.getTextOfLatestToast());
        code.setText(sms);
        login.performClick();
        // A successful login finishes LoginActivity and stores the user and a non-empty token.
        await(a::isFinishing);
        assertEquals("用户0001", SPUtils.getUser().name);
        assertFalse(SPUtils.getToken().isEmpty());
        // LoginEventEntity("1") reached VipActivity
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqLoginFailsAndDismisses() {
        Robolectric.buildActivity(VipActivity.class).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof LoginDialog && d.isShowing());
        // QQ login fails here, shows the failure toast and closes the dialog without logging in.
        tap(d, R.id.iv_login_qq);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertFalse(SPUtils.isLogin());
    }
}
