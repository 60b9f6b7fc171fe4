/*
 * Tests the fourth main tab through one session: logged out, logged in, made VIP and logged out
 * again. m is the activity under test and is shared by the helpers. text reads a label, tap clicks
 * and then waits, and opensVip checks that the next started activity is VipActivity.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.sc.hearstory.dialog.LoginDialog;
import com.sc.hearstory.ui.MainActivity;
import com.sc.hearstory.ui.VipActivity;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MeFragmentTest extends AppTest {
    MainActivity m;

    String text(int id) {
        return ((TextView) m.findViewById(id)).getText().toString();
    }

    void tap(int id) {
        m.findViewById(id).performClick();
        await(() -> true);
    }

    void opensVip() {
        assertEquals(VipActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabLoginVipAdAndLogout() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        m = c.get();
        // Switches to the fourth tab so that its views are shown.
        tap(R.id.tv_main_wd);
        assertTrue(m.findViewById(R.id.tv_me_login).isShown());
        assertEquals("未登录", text(R.id.tv_me_name));
        assertEquals("登录", text(R.id.tv_me_login));
        tap(R.id.tv_me_login);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

        // Logging in through the server updates this tab's labels without a relaunch.
        LoginTest.login("13900000002");
        assertEquals("用户0002", text(R.id.tv_me_name));
        assertEquals("退出登录", text(R.id.tv_me_login));
        assertEquals("会员中心", text(R.id.tv_me_vip));
        // a non-VIP: the ad switch opens the VIP centre, as does the VIP row
        tap(R.id.iv_me_vip_kg);
        opensVip();
        tap(R.id.tv_me_vip);
        opensVip();

        SERVER.makeVip("13900000002");
        // Fetching the user again after the server grants VIP updates SPUtils. Pausing and
        // resuming then redraws the tab with the expiry time.
        HttpCommon.getUserInfo(null);
        await(SPUtils::isVip);
        c.pause().resume();
        assertEquals("会员中心   到期时间:" + SPUtils.getUser().timeText, text(R.id.tv_me_vip));
        assertTrue(m.findViewById(R.id.iv_me_vip_kg).isSelected());
        // As a VIP, the ad switch toggles the stored ad flag instead of opening the VIP centre.
        tap(R.id.iv_me_vip_kg);
        assertFalse(SPUtils.getAd());
        assertFalse(m.findViewById(R.id.iv_me_vip_kg).isSelected());

        // The login label now logs out and resets the name.
        tap(R.id.tv_me_login);
        assertEquals("未登录", text(R.id.tv_me_name));
        assertFalse(SPUtils.isLogin());
    }
}
