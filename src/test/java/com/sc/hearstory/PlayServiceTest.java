/*
 * Tests PlayService with its notification, the floating player in DetailsActivity and the playback
 * order, using Robolectric's MediaPlayer shadow on fake time. open builds a details screen for an
 * album and advances the looper in 100 ms steps until the first row exists. play taps that row and
 * builds the PlayService from the intent it started. state reads the private player field of the
 * shared PlayService.utils, bar inflates the last foreground notification's remote view, and idle
 * runs the main looper. The tests read the service's playlist, index, URL and state from static
 * fields.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.service.PlayEvent;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.utils.MediaPlayerUtils;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class PlayServiceTest extends AppTest {

    /** Runs the main looper over ms of fake time. */
    static void idle(long ms) {
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** DetailsActivity of an album with its first rows from the server (the refresh runs on fake time). */
    static DetailsActivity open(int album, DataTypeEnum type) throws Exception {
        // Initialises BasisMainActivity, so its static setup has run before the details screen is
        // built.
        Class.forName("com.sc.hearstory.ui.BasisMainActivity");
        DetailsEntity e = new DetailsEntity();
        e.pid = album;
        e.type = type;
        e.photo = "http://127.0.0.1:" + SERVER.port() + "/img/a1.png";
        DetailsActivity a = Robolectric.buildActivity(DetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("DetailsEntity", e)).setup().get();
        // Each poll advances the looper by 100 ms, since the refresh completes only as fake time
        // moves.
        await(() -> {
            idle(100);
            return row(a, 0) != null;
        });
        return a;
    }

    static View row(DetailsActivity a, int i) {
        // getChildAt sees only laid-out rows, so null means row i is not shown yet.
        return ((RecyclerView) a.findViewById(R.id.rlv_details)).getChildAt(i);
    }

    /** Taps the first row and builds the service it starts. */
    static PlayService play(DetailsActivity a) {
        row(a, 0).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayService.class.getName(), i.getComponent().getClassName());
        // Starts the service with no flags and start id 1, as a first start would.
        return Robolectric.buildService(PlayService.class, i).create().startCommand(0, 1).get();
    }

    static ShadowMediaPlayer.State state() throws Exception {
        // The player field is private in MediaPlayerUtils, so reflection reaches it to ask the
        // shadow for its state.
        java.lang.reflect.Field f = MediaPlayerUtils.class.getDeclaredField("player");
        f.setAccessible(true);
        return shadowOf((MediaPlayer) f.get(PlayService.utils)).getState();
    }

    /** The notification's view as shown. */
    static View bar(PlayService s) {
        // contentView is a RemoteViews. Applying it into a throwaway FrameLayout gives real views
        // whose texts can be read.
        return shadowOf(s).getLastForegroundNotification().contentView.apply(s, new FrameLayout(s));
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void tap(View v, int id) {
        v.findViewById(id).performClick();
        idle(0);
    }

    @Test
    public void trackPlaysWithNotificationFloatAndNextAtEnd() throws Exception {
        DetailsActivity a = open(1, DataTypeEnum.Audio);
        View d = a.getWindow().getDecorView();
        PlayService s = play(a);
        // After one second the service has started the first of the album's six tracks.
        idle(1000);
        assertEquals(6, PlayService.mData.size());
        assertEquals(1, PlayService.albumId);
        assertTrue(PlayService.url.endsWith("/media/101.mp3"));
        assertEquals(STARTED, state());
        assertTrue(PlayService.isPlay());
        assertEquals("小熊出门", text(bar(s), R.id.tv_details_yp_name));
        assertEquals("小熊出门", text(d, R.id.tv_float_name));
        assertEquals("02:00", text(d, R.id.tv_data_details_end));
        AudioManager am = s.getSystemService(AudioManager.class);
        // The service asked for lasting audio focus.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(am).getLastAudioFocusRequest().durationHint);

        // Advancing 130 s runs past the 02:00 end of the first track, so the service moves to the
        // second track and keeps playing.
        idle(130000);
        assertTrue(PlayService.url.endsWith("/media/102.mp3"));
        assertEquals(STARTED, state());
        assertEquals("过小河", text(bar(s), R.id.tv_details_yp_name));
        assertEquals("过小河", text(d, R.id.tv_float_name));
    }

    @Test
    public void notificationButtonsToggleWrapAndRefuseVip() throws Exception {
        DetailsActivity a = open(1, DataTypeEnum.Audio);
        PlayService s = play(a);
        View bar = bar(s);
        // Five seconds in, the notification's play button pauses the player.
        idle(5000);
        tap(bar, R.id.iv_details_yp_play);
        assertEquals(PAUSED, state());
        assertFalse(PlayService.isPlay());
        // paused, the times hold still
        idle(1000);
        // After another second paused, the position must be non-zero, and the start label and seek
        // bar must still match it.
        int pos = PlayService.utils.getCurrentPosition();
        assertTrue(pos > 0);
        assertEquals(MediaPlayerUtils.calculateTime(pos), text(a.getWindow().getDecorView(), R.id.tv_data_details_start));
        // The progress is pos * 100 / 120 in integer division, so for example pos 5000 gives 4166.
        assertEquals(pos * 100 / 120, ((SeekBar) a.findViewById(R.id.sb_play_item)).getProgress());
        tap(bar, R.id.iv_details_yp_play);
        assertEquals(STARTED, state());
        // previous of the first is the last (帮助小鸟, status 1): refused to a non-VIP
        tap(bar, R.id.iv_details_yp_up);
        // Stepping back from index 0 wraps to index 5. That track needs VIP, so state becomes 2
        // and the player pauses instead of playing.
        assertEquals(5, PlayService.playIndex);
        assertEquals(2, PlayService.state);
        assertEquals(PAUSED, state());
        assertEquals("该资源需要VIP才能播放哦~", ShadowToast.getTextOfLatestToast());
        // next of the last is the first
        tap(bar, R.id.iv_details_yp_next);
        assertEquals(0, PlayService.playIndex);
        assertEquals(STARTED, state());
    }

    @Test
    public void floatPlayerReturnsWhenPlayingAgainAfterClose() throws Exception {
        DetailsActivity a = open(1, DataTypeEnum.Audio);
        PlayService s = play(a);
        EventBus.getDefault().post(new PlayEvent(PlayEvent.close));
        s.onDestroy(); // what its stopService leads to
        // the screen comes back with an empty playlist, then a track plays again
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        // play builds a new service from the new start intent. After the looper runs, the float
        // shows the first track again.
        play(a);
        idle(0);
        assertEquals("小熊出门", text(a.getWindow().getDecorView(), R.id.tv_float_name));
    }
}
