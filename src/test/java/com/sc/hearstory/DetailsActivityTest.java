/*
 * Tests DetailsActivity and holds the helpers that the list tests share. tick and pull drive
 * SmartRefreshLayout through the main looper on a moving clock. row binds any adapter position
 * into a fresh holder. keptRows opens a second screen on the same intent and checks that it reuses
 * the cached rows. The test covers the album header, two pages of tracks, the VIP badge for each
 * track, the playing marker driven by PlayService's static url and state, and the cache.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.service.PlayService;
import com.sc.hearstory.ui.DetailsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DetailsActivityTest extends AppTest {
    /** await that also moves the clock, for the refresh layout's animations. */
    static void tick(BooleanSupplier done) {
        await(() -> {
            // Each poll moves the clock by 200 ms, so delayed posts and animations come due; plain
            // await only runs tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /** Pulls the list up and waits until that page has been answered. */
    static void pull(SmartRefreshLayout srl) {
        // Waits out any running refresh first; the assert fails if autoLoadMore does not start a
        // load, and the second wait covers the request and the closing animation.
        tick(() -> srl.getState() == RefreshState.None);
        assertTrue(srl.autoLoadMore());
        tick(() -> srl.getState() == RefreshState.None);
    }

    /** Row i as the list's own adapter binds it (off-screen rows too). */
    static View row(RecyclerView rlv, int i) {
        RecyclerView.Adapter a = rlv.getAdapter();
        // Creating and binding a holder directly reaches positions that are not laid out on
        // screen, without scrolling.
        RecyclerView.ViewHolder h = a.createViewHolder(rlv, a.getItemViewType(i));
        a.bindViewHolder(h, i);
        return h.itemView;
    }

    static Intent album(int pid, String name) throws Exception {
        Class.forName("com.sc.hearstory.ui.BasisMainActivity"); // the refresh footer
        DetailsEntity e = new DetailsEntity();
        e.pid = pid;
        e.name = name;
        // Eight matches the tracks the stub serves, and the header shows this count as "8个音频".
        e.count = 8;
        e.desc = "小熊学会勇敢的八个故事";
        e.type = DataTypeEnum.Audio;
        return new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("DetailsEntity", e);
    }

    /** A new screen shows the 8 kept rows without a refresh; its pull asks page 3 (empty). */
    static void keptRows(Class<? extends Activity> screen, Intent intent, int list) {
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        RecyclerView rlv = a.findViewById(list);
        SmartRefreshLayout srl = a.findViewById(R.id.srl);
        // One second of clock gives any refresh the new screen might start time to begin, so the
        // next assertion would see it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(RefreshState.None, srl.getState()); // no refresh running or ending
        assertEquals(8, rlv.getAdapter().getItemCount());
        pull(srl);
        // The page asked for here comes back empty, so the count stays at eight.
        assertEquals(8, rlv.getAdapter().getItemCount());
    }

    static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void headerPagedTracksBadgeMarkerAndCache() throws Exception {
        Intent intent = album(1, "小熊的勇气");
        ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        View name = c.get().findViewById(R.id.tv_data_details_header_name);
        assertEquals(Arrays.asList("小熊的勇气", "小熊学会勇敢的八个故事", "8个音频"), texts((View) name.getParent()));
        RecyclerView rlv = c.get().findViewById(R.id.rlv_details);
        tick(() -> rlv.getAdapter().getItemCount() == 6);
        pull(c.get().findViewById(R.id.srl));
        assertEquals(8, rlv.getAdapter().getItemCount());

        // The badge follows each track's status as served: it is hidden for position 1 and shown
        // for position 2.
        assertEquals(View.GONE, shown(row(rlv, 1), R.id.iv_details_item_vip)); // status 2
        assertEquals(View.VISIBLE, shown(row(rlv, 2), R.id.iv_details_item_vip)); // status 1
        // Pointing PlayService.url at the second track's media makes only that row show the
        // playing marker, as the next two checks require.
        PlayService.url = "http://127.0.0.1:" + SERVER.port() + "/media/102.mp3";
        assertEquals(View.VISIBLE, shown(row(rlv, 1), R.id.iv_details_item_state));
        assertEquals(View.GONE, shown(row(rlv, 0), R.id.iv_details_item_state));
        // With this state the marker is hidden even for the current url, so it shows only while
        // that track is playing.
        PlayService.state = 2; // paused
        assertEquals(View.GONE, shown(row(rlv, 1), R.id.iv_details_item_state));

        c.pause().stop().destroy();
        // AppTest.clearStatics resets the PlayService statics changed above after the test.
        keptRows(DetailsActivity.class, intent, R.id.rlv_details);
    }
}
