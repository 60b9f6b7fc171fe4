/*
 * Tests VipActivity's package grid, its payment requests and the expiry text after a payment
 * event. orders reads the stub server's private order record through reflection. pay clears
 * toasts, taps a payment button and waits for the failure toast that an unpaid order ends with.
 * Both tests log in with LoginTest.login, and the server records orders under the phone number.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import com.sc.hearstory.ui.VipActivity;
import com.stub.server.StubServer;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.utils.SPUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class VipActivityTest extends AppTest {

    /** The orders the server recorded. */
    static String orders() throws Exception {
        Field f = StubServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        // The field's toString is searched as plain text for an order entry.
        return f.get(SERVER).toString();
    }

    /** Pays by the view and waits for the unpaid end. */
    static void pay(VipActivity v, int id) {
        // Clearing toasts first ensures the awaited failure toast comes from this payment and not
        // an earlier one.
        ShadowToast.reset();
        v.findViewById(id).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void packagesChooseAndPayUnpaid() throws Exception {
        LoginTest.login("13900000003");
        VipActivity v = Robolectric.buildActivity(VipActivity.class).setup().get();
        GridView gv = v.findViewById(R.id.gv_vip);
        // The looper runs 100 ms between checks, so the package request can finish and fill the
        // grid with three items.
        await(() -> {
            PlayServiceTest.idle(100);
            return gv.getChildCount() == 3;
        });
        assertTrue(texts(gv).containsAll(List.of("月度会员", "季度会员", "年度会员")));
        assertEquals("您还未开通VIP", ((TextView) v.findViewById(R.id.tv_vip_time)).getText().toString());
        // Selecting position 1 picks the second package, and the recorded orders then carry 2 for
        // it.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        await(() -> gv.getChildAt(1).findViewById(R.id.ll_vip_item).isSelected());
        assertFalse(gv.getChildAt(0).findViewById(R.id.ll_vip_item).isSelected());

        pay(v, R.id.tv_vip_zfb);
        assertTrue(orders().contains("13900000003 2 zfb unpaid"));
        pay(v, R.id.tv_vip_wx);
        assertTrue(orders().contains("13900000003 2 wx unpaid"));
    }

    @Test
    public void loginPromptAndExpiryAfterPayment() {
        VipActivity v = Robolectric.buildActivity(VipActivity.class).setup().get();
        Dialog launch = ShadowDialog.getLatestDialog();
        // Without a login, tapping a pay button shows a new login dialog once the first one has
        // been dismissed.
        launch.dismiss();
        v.findViewById(R.id.tv_vip_zfb).performClick();
        assertNotSame(launch, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        LoginTest.login("13900000004");
        TextView time = v.findViewById(R.id.tv_vip_time);
        assertEquals("您还未开通VIP", time.getText().toString());
        SERVER.makeVip("13900000004");
        // After the server grants VIP, a posted PayEntity leads to SPUtils reporting VIP, and the
        // label then shows the expiry.
        EventBus.getDefault().post(new PayEntity("支付成功"));
        await(SPUtils::isVip);
        assertEquals("会员到期时间:" + SPUtils.getUser().timeText, time.getText().toString());
    }
}
