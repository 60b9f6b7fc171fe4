/*
 * Lists the items stored by DBHelper as play history, reusing the list layout and adapter of
 * DataListActivity, and opens a tapped item in DetailsActivity. The rows are read once in initData
 * on a background thread, and the helper is closed in onDestroy.
 */
package com.sc.hearstory.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.R;
import com.sc.hearstory.adapter.DataListAdapter;
import com.sc.hearstory.db.DBHelper;
import com.sc.hearstory.entity.DetailsEntity;
import com.yc.basis.base.BasisBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BasisBaseActivity {

    private DBHelper dbHelper;

    private List<DetailsEntity> mData = new ArrayList<>();
    private RecyclerView rlv;
    private DataListAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_list);
        // Opened here and closed in onDestroy, so it spans the whole life of the activity.
        dbHelper = new DBHelper(this);

        rlv = findViewById(R.id.rlv_data_list);
        rlv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DataListAdapter(this, mData);
        rlv.setAdapter(adapter);

        // Position indexes mData directly, which holds because the adapter reads from this same
        // list.
        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
            intent.putExtra("DetailsEntity", mData.get(position));
            startActivity(intent);
        });

    }

    @Override
    protected void initData() {
        setTitleText("历史记录");

        // Stays visible until the database read has been applied on the UI thread.
        showLoadLayout();

        // The database is read off the main thread. The adapter's list is filled, the adapter
        // notified and the loading layout removed only on the UI thread.
        new Thread(()->{
            List<DetailsEntity> list = dbHelper.getDataEntities();
            runOnUiThread(() -> {
                // Rows are appended without clearing, so each initData call adds the stored
                // history once more.
                mData.addAll(list);
                adapter.notifyDataSetChanged();
                removeLoadLayout();
            });
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dbHelper.close();
    }

    @Override
    public void baseClick(View v) {
    }


}
