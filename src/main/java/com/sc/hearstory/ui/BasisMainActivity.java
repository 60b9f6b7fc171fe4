/*
 * Base for the main tabbed screen. Subclasses must set pager and fill mData, textViews, the two
 * drawable lists and the colours before initData runs. initData wires a FragmentPagerAdapter over
 * mData and keeps the tab highlight in step with the pager on both clicks and swipes. A static
 * block installs global SmartRefreshLayout header and footer builders. The class also shows a
 * privacy dialog until it is accepted, reloads user info at start and after payment, and needs a
 * double back press to exit.
 */
package com.sc.hearstory.ui;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.sc.hearstory.R;
import com.sc.hearstory.utils.UmUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.PrivacyDialog;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.utils.DrawableUtil;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.basis.widget.AdView;
import com.yc.basis.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasisMainActivity extends BaseFloatViewActivity {
    protected FragmentManager manager;
    protected FragmentTransaction transaction;
    protected List<BaseFragment> mData = new ArrayList<>();
    protected ViewPagerFixed pager;
    protected FragmentPagerAdapter adapter;
    protected List<TextView> textViews = new ArrayList<>();
    protected List<Drawable> drawablesY = new ArrayList<>();
    protected List<Drawable> drawablesN = new ArrayList<>();
    protected int colorY;
    protected int colorN;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.color_tm, R.color.color_000000);//全局设置主题颜色
            ClassicsHeader classicsHeader = new ClassicsHeader(context);
            classicsHeader.setBackgroundResource(R.color.color_tm);
            return classicsHeader;
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            // Reaching the end of a list does not start loading by itself; the footer has to be
            // pulled.
            layout.setEnableAutoLoadMore(false);
            ClassicsFooter classicsFooter = new ClassicsFooter(context).setDrawableSize(20);
            classicsFooter.setFinishDuration(500);
            return classicsFooter;
        });
    }

    @Override
    protected void initData() {

        // The dialog appears on every start until the stored privacy flag reads exactly "true".
        if (!SPUtils.getPrivacy().equals("true")) {
            new PrivacyDialog(this).myShow();
        }
        HttpCommon.getUserInfo(null);
        AdView.loadDialogAd(this, (ViewGroup) getWindow().getDecorView());
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

        // Only the visible fragment is resumed; the other pages are held at the started state.
        adapter = new FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mData.get(position);
            }

            @Override
            public int getCount() {
                return mData.size();
            }
        };
        pager.setAdapter(adapter);
        // A limit equal to the fragment count keeps every page alive after creation instead of
        // destroying it on swipes.
        pager.setOffscreenPageLimit(mData.size());
        pager.addOnPageChangeListener(new ViewPagerFixed.pageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // A swipe updates the highlight and calls selectUpdate but, unlike setSelect, does
                // not call UmUtils.tab.
                setSelectText(i);
                selectUpdate(i);
            }
        });
        for (int i = 0; i < textViews.size(); i++) {
            // The tab index is stored under R.id.main_id so the shared click listener can read it
            // back.
            textViews.get(i).setTag(R.id.main_id, i);
            textViews.get(i).setOnClickListener(v -> setSelect((int) v.getTag(R.id.main_id)));
        }
        // The initial selection takes the same path as a click, including UmUtils.tab(0) and
        // selectUpdate(0).
        setSelect(0);
    }

    protected void setSelect(int position) {
        UmUtils.tab(position);
        setSelectText(position);
        pager.setCurrentItem(position);
        selectUpdate(position);
    }

    protected void selectUpdate(int i) {

    }

    /**
     * With three tabs and i = 1, tab 1 gets colorY and drawablesY.get(1), while tabs 0 and 2 get
     * colorN and their drawablesN entries; each drawable list needs an entry for every tab.
     */
    protected void setSelectText(int i) {
        for (int j = 0; j < textViews.size(); j++) {
            if (i == j) {
                textViews.get(j).setTextColor(colorY);
                DrawableUtil.drawableTop(textViews.get(j), drawablesY.get(j));
            } else {
                textViews.get(j).setTextColor(colorN);
                DrawableUtil.drawableTop(textViews.get(j), drawablesN.get(j));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEventMainThread(PayEntity event) {
        if ("支付成功".equals(event.flag)) {
            // The user info is reloaded 1000 ms after a successful payment, posted through the
            // pager's handler.
            pager.postDelayed(() -> HttpCommon.getUserInfo(null), 1000);
        }
    }

    /**
     * Time of the last unconfirmed back press in milliseconds; 0 means there has been none yet.
     */
    long oldTime = 0;

    @Override
    public void onBackPressed() {
        // Two presses within 1000 ms exit; a single press only shows the hint.
        if (oldTime > System.currentTimeMillis() - 1000) {
            super.onBackPressed();
        } else {
            oldTime = System.currentTimeMillis();
            Toaster.toast("在按一次退出" + getString(R.string.app_name));
        }
    }
}
