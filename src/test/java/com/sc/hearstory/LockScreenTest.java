/*
 * Tests the lock screen. Turning the screen off while a track plays starts LockScreenActivity in a
 * new task, and its buttons step through the playlist and pause it. swipe sends a down event and
 * an up event a given number of dp apart, converted to pixels by the display density. tap clicks a
 * view and then runs the looper's due tasks.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.ui.LockScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LockScreenTest extends AppTest {

    static void swipe(LockScreenActivity l, float dp) {
        float px = dp * l.getResources().getDisplayMetrics().density;
        // Both events sit at y 5 and differ only in x, so the gesture is a pure rightward move of
        // px pixels.
        l.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 5, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10 + px, 5, 0));
    }

    static void tap(LockScreenActivity l, int id) {
        l.findViewById(id).performClick();
        PlayServiceTest.idle(0);
    }

    @Test
    public void screenOffWhilePlayingOpensLockScreen() throws Exception {
        PlayServiceTest.play(PlayServiceTest.open(1, DataTypeEnum.Audio));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Running the looper delivers the broadcast, so the receiver can start the activity.
        PlayServiceTest.idle(0);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), i.getComponent().getClassName());
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LockScreenActivity l = Robolectric.buildActivity(LockScreenActivity.class, i).setup().get();
        TextView name = l.findViewById(R.id.tv_lock_name);
        assertEquals("小熊出门", name.getText().toString());

        tap(l, R.id.iv_lock_next);
        assertEquals("过小河", name.getText().toString());
        tap(l, R.id.iv_lock_up);
        assertEquals("小熊出门", name.getText().toString());
        tap(l, R.id.iv_lock_play);
        assertFalse(PlayService.isPlay());
        tap(l, R.id.iv_lock_play);
        assertTrue(PlayService.isPlay());

        // Back alone does not close the screen. A 40 dp swipe is too short and a 60 dp swipe
        // finishes it, so the threshold lies between them.
        l.onBackPressed();
        swipe(l, 40);
        assertFalse(l.isFinishing());
        swipe(l, 60);
        assertTrue(l.isFinishing());
    }
}
