/*
 * Tests that tapping a video track while an audio playlist plays switches to the embedded video
 * player, stops PlayService and makes back ask for confirmation. It reuses PlayServiceTest's open,
 * play, row and idle helpers, so album 1's audio is playing before album 2's video list is opened.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.ui.DetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoTest extends AppTest {
    /** An audio playlist runs, then a video track of album 2 is tapped. */
    @Test
    public void videoTrackPlaysStopsAudioAndBackAsks() throws Exception {
        PlayServiceTest.play(PlayServiceTest.open(1, DataTypeEnum.Audio));
        DetailsActivity a = PlayServiceTest.open(2, DataTypeEnum.Video);
        PlayServiceTest.row(a, 0).performClick();
        PlayServiceTest.idle(0);
        VideoView v = a.findViewById(R.id.detail_player);
        assertEquals(View.VISIBLE, v.getVisibility());
        // After one looper pass the video view is visible and playing album 2's first video.
        assertEquals(VideoView.STATE_PLAYING, v.getCurrentPlayState());
        assertTrue(PlayService.url.endsWith("/media/201.mp4"));
        // the audio is closed
        assertTrue(PlayService.mData.isEmpty());
        // The application shadow recorded that the audio service was stopped.
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(PlayService.class.getName(), stop.getComponent().getClassName());

        // Back opens a confirm dialog instead of finishing; only the dialog's OK button finishes
        // the activity.
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(texts(d.getWindow().getDecorView()).contains("正在学习课程，是否中途退出。"));
        assertFalse(a.isFinishing());
        d.findViewById(R.id.tv_basis_common_ok).performClick();
        assertTrue(a.isFinishing());
    }
}
