/*
 * Robolectric test for the first page of MainActivity's pager. It waits until six albums from the
 * stub server are bound. It then checks the header, the banner, the category grid and the first
 * album title. Finally it clicks a category, an album, the history icon and the banner, and after
 * each click checks that the expected activity was started with the right extras.
 */
package com.sc.hearstory;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.entity.DataTypeEntity;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.ui.DataListActivity;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.ui.HistoryActivity;
import com.sc.hearstory.ui.MainActivity;
import com.sc.hearstory.ui.VipActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DataFragmentTest extends AppTest {
    /** The view of the main pager's page i. */
    static View page(MainActivity a, int i) {
        // Finds the fragment by the tag FragmentPagerAdapter gives its pages, built from the pager
        // id and the page index.
        return a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + i).getView();
    }

    /** The next activity started, checked to be of class c. */
    static Intent started(Activity a, Class<?> c) {
        // getNextStartedActivity consumes the intent it returns, so successive calls check the
        // starts in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void classicTabShowsAndOpens() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View f = page(a, 0);
        GridView gv = f.findViewById(R.id.gv_data_type);
        RecyclerView rlv = f.findViewById(R.id.rlv_data);
        // The list loads asynchronously from the stub server, so the main looper is run until all
        // six items are bound and at least one row is laid out.
        await(() -> rlv.getAdapter().getItemCount() == 6 && rlv.getChildCount() > 0);
        assertEquals("经典", ((TextView) f.findViewById(R.id.tv_data_header_title)).getText().toString());
        ImageView banner = f.findViewById(R.id.iv_data_banner);
        assertEquals(R.drawable.banner1, shadowOf(banner.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("推荐", "品格", "习惯", "情商", "名人", "文学", "安全教育", "成语故事"), texts(gv));
        assertEquals("小熊的勇气", texts(rlv.getChildAt(0)).get(0));

        // Clicking the grid cell at position 1 must open the list for category id 2.
        gv.performItemClick(gv.getChildAt(1), 1, 1);
        DataTypeEntity type = (DataTypeEntity) started(a, DataListActivity.class).getSerializableExtra("DataTypeEntity");
        assertEquals(2, type.id);
        assertEquals("品格", type.name);
        rlv.getChildAt(0).performClick();
        DetailsEntity album = (DetailsEntity) started(a, DetailsActivity.class).getSerializableExtra("DetailsEntity");
        // pid 1 comes from the first album row clicked just above.
        assertEquals(1, album.pid);
        f.findViewById(R.id.iv_data_ls).performClick();
        started(a, HistoryActivity.class);
        banner.performClick();
        started(a, VipActivity.class);
    }
}
