/*
 * Shows a paged list of items for the category passed in the launching intent and opens a tapped
 * item in DetailsActivity. Fresh pages come from HttpData.albumList at the current page index, and
 * onSuccess replaces or extends the list the adapter shows. When the activity is destroyed, the
 * loaded items and page index are stored per category id in a static map, so a later visit to the
 * same category restores them instead of fetching again.
 */
package com.sc.hearstory.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.R;
import com.sc.hearstory.adapter.DataListAdapter;
import com.sc.hearstory.entity.DataListCaheEntity;
import com.sc.hearstory.entity.DataTypeEntity;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.http.HttpData;
import com.sc.hearstory.service.PlayUpdateUIEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataListActivity extends BasisBaseRefreshActivity {

    /**
     * Static, so it outlives each instance for the life of the process; keyed by category id.
     */
    private static Map<Integer, DataListCaheEntity> caheEntityMap = new HashMap<>();

    /**
     * The adapter is built on this list object, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<DetailsEntity> mData = new ArrayList<>();
    private DataTypeEntity typeEntity;
    private RecyclerView rlv;
    private DataListAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_data_list);

        rlv = findViewById(R.id.rlv_data_list);
        rlv.setLayoutManager(new LinearLayoutManager(this));

        adapter = new DataListAdapter(this, mData);
        rlv.setAdapter(adapter);

        adapter.setRecyclerOnIntemClickListener((view, position) -> {
            Intent intent = new Intent(getApplicationContext(), DetailsActivity.class);
            intent.putExtra("DetailsEntity", mData.get(position));
            startActivity(intent);
        });
    }

    @Override
    protected void initData() {
        typeEntity = (DataTypeEntity) getIntent().getSerializableExtra("DataTypeEntity");
        setTitleText(typeEntity.name);

        // Only a cached entry with at least one item is restored; a missing or empty entry falls
        // back to autoRefresh.
        if (caheEntityMap.get(typeEntity.id) != null) {
            DataListCaheEntity cache = caheEntityMap.get(typeEntity.id);
            if (cache.mData.size() > 0) {
                mData.clear();
                mData.addAll(cache.mData);
                adapter.notifyDataSetChanged();
                // Restoring the page index lets the next load-more continue after the cached
                // pages.
                this.pageIndex = cache.index;
            } else {
                autoRefresh();
            }
        } else {
            autoRefresh();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(PlayUpdateUIEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // An empty list writes nothing, so any entry cached earlier for this category stays as it
        // was.
        if (mData.size() > 0) {
            DataListCaheEntity cache = caheEntityMap.get(typeEntity.id);
            if (cache != null) {
                cache.index = pageIndex;
                cache.mData.clear();
                cache.mData.addAll(mData);
            } else {
                cache = new DataListCaheEntity();
                cache.index = pageIndex;
                cache.mData.clear();
                cache.mData.addAll(mData);
            }
            caheEntityMap.put(typeEntity.id, cache);
        }
        super.onDestroy();
    }

    @Override
    public void baseClick(View v) {
    }

    @Override
    protected void getData() {
        HttpData.albumList(typeEntity.id, pageIndex, httpListener);
    }

    @Override
    protected void onSuccess(boolean isRefresh, Object data) {
        // A refresh replaces the list; any other result is appended after the items already shown.
        if (isRefresh) mData.clear();
        mData.addAll((List<DetailsEntity>) data);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String msg) {
    }
}
