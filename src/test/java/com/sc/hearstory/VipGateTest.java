/*
 * Checks the gate on a locked track in an audio details page: with nothing saved, tapping the
 * third row shows a LoginDialog; once a token and user are saved, the same tap shows a
 * CommonDialog carrying vip_desc, whose confirm button opens VipActivity, while no service is
 * started and PlayService.playIndex reads -1.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.sc.hearstory.dialog.LoginDialog;
import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.ui.VipActivity;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.entity.User;
import com.yc.basis.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VipGateTest extends AppTest {
    @Test
    public void vipTrackAsksLoginThenVip() throws Exception {
        DetailsActivity a = PlayServiceTest.open(1, DataTypeEnum.Audio);
        // row 3 (遇见大灰狼) is status 1
        PlayServiceTest.row(a, 2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The second tap gets past the login prompt only because a token and an empty User are now
        // stored.
        SPUtils.saveToken("t");
        SPUtils.saveUser(new User());
        PlayServiceTest.row(a, 2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CommonDialog && d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains(a.getString(R.string.vip_desc)));
        d.findViewById(R.id.tv_basis_common_ok).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The locked track must not reach playback: no service is started and the play index still
        // reads -1.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(-1, com.sc.hearstory.service.PlayService.playIndex);
    }
}
