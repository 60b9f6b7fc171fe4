/*
 * Checks that DataListActivity shows the category name as its title, loads page one on start and
 * appends page two on a pull. It also checks that a new instance of the screen keeps those rows
 * after the first one is destroyed.
 */
package com.sc.hearstory;

import static com.sc.hearstory.DetailsActivityTest.keptRows;
import static com.sc.hearstory.DetailsActivityTest.pull;
import static com.sc.hearstory.DetailsActivityTest.tick;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.entity.DataTypeEntity;
import com.sc.hearstory.ui.DataListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class DataListActivityTest extends AppTest {
    @Test
    public void pagesAndRowsKeptPerCategory() throws Exception {
        // Class.forName initializes the class, so its static code runs before the activity below
        // is built.
        Class.forName("com.sc.hearstory.ui.BasisMainActivity"); // the refresh footer
        DataTypeEntity type = new DataTypeEntity();
        type.id = 1;
        type.name = "推荐";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataListActivity.class)
                .putExtra("DataTypeEntity", type);
        ActivityController<DataListActivity> c = Robolectric.buildActivity(DataListActivity.class, intent).setup();
        assertEquals("推荐", ((TextView) c.get().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rlv = c.get().findViewById(R.id.rlv_data_list);
        tick(() -> rlv.getAdapter().getItemCount() == 6); // auto refresh: page 1
        pull(c.get().findViewById(R.id.srl));
        // Page one gives six rows and page two adds two more, eight in total.
        assertEquals(8, rlv.getAdapter().getItemCount());
        c.pause().stop().destroy();
        // The kept rows live in a static cache, so they outlast the destroyed activity;
        // AppTest.clearStatics empties that cache after the test.
        keptRows(DataListActivity.class, intent, R.id.rlv_data_list);
    }
}
