/*
 * Robolectric tests of the history side of the app: the bundled albums on the third main page, the
 * details list built from bundled string arrays, and the stored list of played albums. The helpers
 * titles and text read bundled resources and shown row text. The tests use DataFragmentTest and
 * DetailsActivityTest helpers to find pages, rows, visibility and started intents. Each test
 * builds fresh activities and polls with await until asynchronous loading fills an adapter. The
 * last test drives DBHelper directly and advances the main looper between saves, so each save is
 * stamped later than the one before.
 */
package com.sc.hearstory;

import static com.sc.hearstory.DataFragmentTest.page;
import static com.sc.hearstory.DataFragmentTest.started;
import static com.sc.hearstory.DetailsActivityTest.album;
import static com.sc.hearstory.DetailsActivityTest.row;
import static com.sc.hearstory.DetailsActivityTest.shown;
import static com.sc.hearstory.DetailsActivityTest.tick;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.db.DBHelper;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.ui.HistoryActivity;
import com.sc.hearstory.ui.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class HistoryTest extends AppTest {
    /**
     * Looks up the bundled string array named MusicTitle000 followed by n, so n = 2 reads
     * MusicTitle0002; the tests here pass 1 to 7. For an unknown name getIdentifier gives 0 and
     * getStringArray then throws.
     */
    static String[] titles(Resources r, int n) {
        return r.getStringArray(r.getIdentifier("MusicTitle000" + n, "array", "com.sc.hearstory"));
    }

    /** Shown text of view id under row. */
    static String text(View row, int id) {
        return texts(row.findViewById(id)).get(0);
    }

    @Test
    public void bundledAlbumsOpenTheirLists() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rlv = page(a, 2).findViewById(R.id.rlv_data);
        // The third page (index 2) lists seven bundled albums. Each row's count text must equal
        // the length of its title array, so row i maps to array i + 1.
        assertEquals(7, rlv.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals("" + titles(a.getResources(), i + 1).length, text(row(rlv, i), R.id.tv_history_item_count));
        }
        // Row 1 is the second album, so the started intent carries index 1 and that album's
        // entity.
        row(rlv, 1).performClick();
        Intent intent = started(a, DetailsActivity.class);
        assertEquals(1, intent.getIntExtra("index", -1));
        assertEquals("野史下酒有趣的历史故事", ((DetailsEntity) intent.getSerializableExtra("DetailsEntity")).name);

        // The details screen is built from that same intent, then polled until its adapter holds
        // one row per title in MusicTitle0002.
        DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        String[] titles = titles(a.getResources(), 2);
        RecyclerView list = d.findViewById(R.id.rlv_details);
        await(() -> list.getAdapter().getItemCount() == titles.length);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i), R.id.tv_details_item_name));
            // Only the first two tracks hide the VIP badge; every later row shows it.
            assertEquals(i < 2 ? View.GONE : View.VISIBLE, shown(row(list, i), R.id.iv_details_item_vip));
        }
        SmartRefreshLayout srl = d.findViewById(R.id.srl);
        // Both calls return false, so neither pull action can be started on this bundled list.
        assertFalse(srl.autoRefresh());
        assertFalse(srl.autoLoadMore());
    }

    @Test
    public void playedAlbumsListedNewestFirst() throws Exception {
        // Album 1 is played before album 3, so album 3 must come first in the history.
        for (Intent intent : new Intent[]{album(1, "小熊的勇气"), album(3, "守时的小兔")}) {
            DetailsActivity d = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
            RecyclerView rlv = d.findViewById(R.id.rlv_details);
            // Waits until the server's tracks arrive, so row 0 exists before the click.
            tick(() -> rlv.getAdapter().getItemCount() > 0);
            row(rlv, 0).performClick(); // a free track: plays and saves the album
        }
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView rlv = h.findViewById(R.id.rlv_data_list);
        await(() -> rlv.getAdapter().getItemCount() == 2);
        assertEquals("守时的小兔", text(row(rlv, 0), R.id.tv_data_item_name));
        assertEquals("小熊的勇气", text(row(rlv, 1), R.id.tv_data_item_name));
        // The second history row is the older album, so the intent's entity has pid 1.
        row(rlv, 1).performClick();
        assertEquals(1, ((DetailsEntity) started(h, DetailsActivity.class).getSerializableExtra("DetailsEntity")).pid);
    }

    @Test
    @Config(instrumentedPackages = "com.sc.hearstory.db") // its clock follows the looper's
    public void savingAnAlbumAgainMovesItsOneRowToTheTop() throws Exception {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // Saving 1, 3, then 1 again must leave only two rows, with pid 1 on top because its last
        // save is the newest.
        for (int pid : new int[]{1, 3, 1}) {
            db.save((DetailsEntity) album(pid, "专辑" + pid).getSerializableExtra("DetailsEntity"));
            // Advancing the main looper moves the database's clock as well, giving each save a
            // later time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        List<DetailsEntity> rows = db.getDataEntities();
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).pid);
        assertEquals(3, rows.get(1).pid);
    }
}
