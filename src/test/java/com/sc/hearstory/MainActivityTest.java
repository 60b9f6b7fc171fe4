/*
 * Tests MainActivity's bottom tabs, the privacy dialog shown until agreed, the user refresh at
 * start and the exit by pressing back twice. launch builds a fresh activity. selected checks that
 * exactly one of the four tab labels in TABS carries the main colour. exited accepts either
 * finishing or moving the task back. The exit test fakes time by running the main looper, which
 * the Config line makes the ui package's clock follow.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sc.hearstory.http.HttpData;
import com.sc.hearstory.ui.MainActivity;
import com.yc.basis.dialog.PrivacyDialog;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.SPUtils;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * Tab label ids in page order, so TABS[i] matches ViewPager item i.
     */
    static final int[] TABS = {R.id.tv_main_qm, R.id.tv_main_yy, R.id.tv_main_xx, R.id.tv_main_wd};

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Only tab i has the selected colour. */
    static void selected(MainActivity a, int i) {
        for (int j = 0; j < 4; j++) {
            // The selected tab must use main_color, and the other three color_C7CED3.
            int color = a.getResources().getColor(j == i ? R.color.main_color : R.color.color_C7CED3);
            assertEquals(color, ((TextView) a.findViewById(TABS[j])).getCurrentTextColor());
        }
    }

    @Test
    public void tabsRestyleOnTapAndSwipe() {
        MainActivity a = launch();
        // The four labels share one parent, whose texts are read in order.
        assertEquals(Arrays.asList("经典", "音乐", "历史", "我的"), texts((View) a.findViewById(TABS[0]).getParent()));
        selected(a, 0);
        ViewPager pager = a.findViewById(R.id.vp_main);
        a.findViewById(TABS[2]).performClick();
        selected(a, 2);
        assertEquals(2, pager.getCurrentItem());
        // Changing the page through the pager restyles the tabs just as a tap does.
        pager.setCurrentItem(1);
        selected(a, 1);
    }

    @Test
    public void privacyDialogUntilAgreed() {
        launch();
        launch(); // not agreed yet: asked again
        // Each launch before agreement shows the dialog, giving two. After OK, the third launch
        // shows none, so the count stays at two.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PrivacyDialog && d.isShowing());
        d.findViewById(R.id.tv_basis_privacy_ok).performClick();
        assertFalse(d.isShowing());
        launch();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void userInfoRefreshedAtStart() {
        String phone = "13800000011";
        BaseHttpListener none = new BaseHttpListener() {
            public void success(Object o) {
            }

            public void error(String msg) {
            }
        };
        // Logs in through the stub server and then makes the account VIP on the server only.
        // Launching must fetch the user again for SPUtils to report VIP.
        HttpData.sms(phone, none);
        await(() -> SERVER.code(phone) != null);
        HttpData.mobileLogin(phone, SERVER.code(phone), none);
        await(() -> SPUtils.getUser() != null);
        assertFalse(SPUtils.isVip());
        SERVER.makeVip(phone);
        launch();
        await(SPUtils::isVip);
    }

    @Test
    @Config(instrumentedPackages = "com.sc.hearstory.ui") // its clock follows the looper's
    public void twoBacksWithinASecondExit() {
        MainActivity a = launch();
        // Two seconds pass first, so the first back press is not within a second of time zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the clock starts at 0
        a.onBackPressed();
        assertEquals("在按一次退出" + a.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(exited(a));
        // At 1100 ms after the first press, the second press is too late and opens a new window.
        // The third press, 900 ms later, falls inside that window and exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        a.onBackPressed(); // too late: starts a new second
        assertFalse(exited(a));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        a.onBackPressed();
        assertTrue(exited(a));
    }

    /** Root activities move back on back (Android 12+); others finish. */
    static boolean exited(MainActivity a) {
        return a.isFinishing() || shadowOf(a).isTaskMovedToBack();
    }
}
