/*
 * Shows a fixed two-column grid of seven local history albums whose track counts come from bundled
 * string arrays, with no network request. initView builds the list and the adapter; initData then
 * attaches the click handlers, so it relies on initView having run first. A tap opens
 * DetailsActivity with the album position and a minimal DetailsEntity.
 */
package com.sc.hearstory.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.R;
import com.sc.hearstory.adapter.HistoryAdapter;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.entity.HistoryEntity;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.ui.VipActivity;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.satusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {

    @Override
    protected int setLayout() {
        return R.layout.fragment_history;
    }

    private RecyclerView rlv;
    private HistoryAdapter listAdapter;
    private List<HistoryEntity> listEntities = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.view_title));
        // Each count is the number of titles in the matching MusicTitle array. Entry order follows
        // the array numbering.
        listEntities.add(new HistoryEntity(R.drawable.ls1, "中国五千年历史故事(男声)", getResources().getStringArray(R.array.MusicTitle0001).length));
        listEntities.add(new HistoryEntity(R.drawable.ls2, "野史下酒有趣的历史故事", getResources().getStringArray(R.array.MusicTitle0002).length));
        listEntities.add(new HistoryEntity(R.drawable.ls3, "中国经典历史故事(女声)", getResources().getStringArray(R.array.MusicTitle0003).length));
        listEntities.add(new HistoryEntity(R.drawable.ls4, "幼儿的中国历史故事", getResources().getStringArray(R.array.MusicTitle0004).length));
        listEntities.add(new HistoryEntity(R.drawable.ls5, "中国历史故事剧场版", getResources().getStringArray(R.array.MusicTitle0005).length));
        listEntities.add(new HistoryEntity(R.drawable.ls6, "世界历史故事(男声睡前版)", getResources().getStringArray(R.array.MusicTitle0006).length));
        listEntities.add(new HistoryEntity(R.drawable.ls7, "儿童历史故事(童音)", getResources().getStringArray(R.array.MusicTitle0007).length));

        rlv = findViewById(R.id.rlv_data);
        // Two columns, so the seven entries fill three full rows and one half row.
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        listAdapter = new HistoryAdapter(getActivity(), listEntities);
        rlv.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        // The banner opens VipActivity, the same target as the banner in DataFragment.
        findViewById(R.id.iv_data_banner).setOnClickListener(view -> startActivity(new Intent(getContext(), VipActivity.class)));
        listAdapter.setRecyclerOnIntemClickListener((v, pos) -> {
            Intent intent = new Intent(getContext(), DetailsActivity.class);
            // The position itself travels as "index", together with the icon; the DetailsEntity
            // built below carries only count and name, and all its other fields keep their
            // defaults.
            intent.putExtra("index", pos);
            intent.putExtra("icon", listEntities.get(pos).icon);
            DetailsEntity entity = new DetailsEntity();
            entity.count = listEntities.get(pos).count;
            entity.name = listEntities.get(pos).name;
            intent.putExtra("DetailsEntity", entity);
            startActivity(intent);
        });
    }

    @Override
    public void baseClick(View view) {
    }
}
