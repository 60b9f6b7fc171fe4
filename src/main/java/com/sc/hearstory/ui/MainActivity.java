/*
 * Supplies the four-page main screen to BasisMainActivity by filling its shared fields in
 * initView: the pager, tab text views, two drawable lists, the fragments and two colours. Clicks
 * and initData are left to the base class.
 */
package com.sc.hearstory.ui;

import android.view.View;

import com.sc.hearstory.R;
import com.sc.hearstory.ui.fragment.DataFragment;
import com.sc.hearstory.ui.fragment.HistoryFragment;
import com.sc.hearstory.ui.fragment.MeFragment;
import com.yc.basis.utils.DrawableUtil;

public class MainActivity extends BasisMainActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        pager = findViewById(R.id.vp_main);
        // The four text views, both drawable lists and mData are filled in the same order, so one
        // position in each list refers to the same page; adding or reordering an entry in one list
        // without the others mismatches them.
        textViews.add(findViewById(R.id.tv_main_qm));
        textViews.add(findViewById(R.id.tv_main_yy));
        textViews.add(findViewById(R.id.tv_main_xx));
        textViews.add(findViewById(R.id.tv_main_wd));
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.jingdian_s));
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.yinyue_s));
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.lishi_s));
        drawablesY.add(DrawableUtil.getDrawable(R.drawable.wode_s));
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.jingdian));
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.yinyue));
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.lishi));
        drawablesN.add(DrawableUtil.getDrawable(R.drawable.wode));
        // Both DataFragment instances get their type before they are added, because the fragment
        // reads type when it loads its header and data.
        DataFragment fragment = new DataFragment();
        fragment.setType(1);
        mData.add(fragment);
        DataFragment fragment1 = new DataFragment();
        fragment1.setType(2);
        mData.add(fragment1);
        mData.add(new HistoryFragment());
        mData.add(new MeFragment());
        colorY = getResources().getColor(R.color.main_color);
        colorN = getResources().getColor(R.color.color_C7CED3);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void baseClick(View view) {
    }
}
