/*
 * Shows one content section: a banner and title, a grid of categories fetched from the server, and
 * the album list of the first category. type, set before the fragment loads, picks the section and
 * is sent with the category request. initView binds empty lists to the adapters and registers for
 * EventBus; initData sets the header and starts getData, which on success chains into getOneData.
 * The lists are shared with the adapters, so they are cleared and refilled in place and then
 * notified.
 */
package com.sc.hearstory.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.hearstory.R;
import com.sc.hearstory.adapter.DataListAdapter;
import com.sc.hearstory.adapter.DataTypeAdapter;
import com.sc.hearstory.entity.DataTypeEntity;
import com.sc.hearstory.entity.DetailsEntity;
import com.sc.hearstory.http.HttpData;
import com.sc.hearstory.service.PlayUpdateUIEvent;
import com.sc.hearstory.ui.DataListActivity;
import com.sc.hearstory.ui.DetailsActivity;
import com.sc.hearstory.ui.HistoryActivity;
import com.sc.hearstory.ui.VipActivity;
import com.sc.hearstory.utils.UmUtils;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.satusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataFragment extends BaseFragment {

    /**
     * 1 by default; MainActivity sets 1 or 2. Any other value skips the header setup in initData
     * but is still sent with the requests.
     */
    private int type = 1;
    private GridView gv;
    private DataTypeAdapter typeAdapter;
    private RecyclerView rlv;
    private DataListAdapter listAdapter;
    private ImageView banner;
    private TextView title;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * These are the same list objects the adapters hold, so they must never be reassigned, only
     * cleared and refilled.
     */
    private List<DataTypeEntity> typeEntities = new ArrayList<>();
    private List<DetailsEntity> listEntities = new ArrayList<>();

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarHeight(findViewById(R.id.view_title));
        title = findViewById(R.id.tv_data_header_title);
        banner = findViewById(R.id.iv_data_banner);
        gv = findViewById(R.id.gv_data_type);
        typeAdapter = new DataTypeAdapter(getActivity(), typeEntities);
        gv.setAdapter(typeAdapter);

        rlv = findViewById(R.id.rlv_data);
        rlv.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = new DataListAdapter(getActivity(), listEntities);
        rlv.setAdapter(listAdapter);
        // A category click reports type and position through UmUtils, then passes the whole
        // DataTypeEntity to DataListActivity, so that entity must be a type an Intent extra
        // accepts.
        gv.setOnItemClickListener((adapterView, view, i, l) -> {
            UmUtils.type(type, i);
            Intent intent = new Intent(getContext(), DataListActivity.class);
            intent.putExtra("DataTypeEntity", typeEntities.get(i));
            startActivity(intent);
        });

        listAdapter.setRecyclerOnIntemClickListener((v, pos) -> {
            Intent intent = new Intent(getActivity(), DetailsActivity.class);
            intent.putExtra("DetailsEntity", listEntities.get(pos));
            startActivity(intent);
        });
        // Registered here and unregistered in onDestroyView, so each created view subscribes once;
        // a PlayUpdateUIEvent only redraws the existing rows.
        EventBus.getDefault().register(this);
        // Both views use this as their listener, so their clicks arrive in baseClick.
        findViewById(R.id.iv_data_ls).setOnClickListener(this);
        banner.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PlayUpdateUIEvent event) {
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private String[] typeName1 = new String[]{
            "推荐",
            "品格",
            "习惯",
            "情商",
            "名人",
            "文学",
            "安全教育",
            "成语故事"
    };
    private int[] typeIcon1 = new int[]{
            R.drawable.tuijian,
            R.drawable.pinge,
            R.drawable.xiguan,
            R.drawable.qingshang,
            R.drawable.mingren,
            R.drawable.wenxue,
            R.drawable.anquan,
            R.drawable.chengyu,
    };
    private String[] typeName2 = new String[]{
            "推荐",
            "白噪音",
            "轻音乐",
            "儿歌",
            "童谣",
            "哄睡",
            "胎教",
            "冥想",
    };
    private int[] typeIcon2 = new int[]{
            R.drawable.tuijian,
            R.drawable.baizaoyin,
            R.drawable.qingyinyue,
            R.drawable.erge,
            R.drawable.tongyao,
            R.drawable.hongshui,
            R.drawable.taijiao,
            R.drawable.mingxiang,
    };

    @Override
    protected void initData() {
        switch (type) {
            case 1:
                banner.setImageResource(R.drawable.banner1);
                title.setText("经典");
                break;
            case 2:
                banner.setImageResource(R.drawable.banner2);
                title.setText("音乐");
                break;
        }
        getData();
    }

    private void getData() {
        showLoadLayout();
        // On success the categories are replaced with the server result and the first category's
        // albums are requested; on error the old categories and albums stay as they are.
        HttpData.classList(type, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                typeEntities.clear();
                typeEntities.addAll((List<DataTypeEntity>) o);
                typeAdapter.notifyDataSetChanged();
                getOneData();
                removeLoadLayout();
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });
    }

    // Loads the album list of the first category
    private void getOneData() {
        // With no categories nothing is requested and listEntities keeps its previous content.
        if (typeEntities.size() > 0) {
            showLoadLayout();
            // Only the first category, at index 0, feeds the album list; the other categories open
            // in DataListActivity instead.
            HttpData.albumList(typeEntities.get(0).id, 1, new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    listEntities.clear();
                    listEntities.addAll((List<DetailsEntity>) o);
                    listAdapter.notifyDataSetChanged();
                    removeLoadLayout();
                }

                @Override
                public void error(String msg) {
                    removeLoadLayout();
                }
            });
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_data;
    }

    @Override
    public void baseClick(View view) {
        // The history icon opens HistoryActivity and the banner opens VipActivity; any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.iv_data_ls:
                startActivity(new Intent(getContext(), HistoryActivity.class));
                break;
            case R.id.iv_data_banner:
                startActivity(new Intent(getContext(), VipActivity.class));
                break;
        }
    }
}
