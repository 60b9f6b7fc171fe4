package com.sc.hearstory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.ui.DataListActivity;
import com.sc.hearstory.ui.DetailsActivity;
import com.stub.server.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Base of the tests: one stub server per sandbox, named through app.host before the app's
 * addresses are read, media for every url, and the app's static state cleared after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final StubServer SERVER = StubServer.start(0);

    static {
        System.setProperty("app.host", "http://127.0.0.1:" + SERVER.port());
    }

    /** Any url plays for two minutes (Robolectric clears this between tests). */
    @Before
    public void mediaInfo() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120000, 0));
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews under view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @After
    public void clearStatics() throws Exception {
        PlayService.mData.clear();
        PlayService.playIndex = -1;
        PlayService.state = 1;
        PlayService.url = null;
        PlayService.albumId = -1;
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        for (Class<?> screen : new Class<?>[]{DataListActivity.class, DetailsActivity.class}) {
            java.lang.reflect.Field cache = screen.getDeclaredField("caheEntityMap");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }
}
