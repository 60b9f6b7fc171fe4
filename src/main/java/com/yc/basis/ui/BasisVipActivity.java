/*
 * Base screen for buying VIP. initData wires the two pay buttons and loads the packages into mData
 * and payType through HttpVip.vipList. It then refreshes the adapter and shows only the pay
 * layouts the server enabled. A button press orders the package at index through HttpVip.order and
 * hands the result to typeListener. A payment event from the EventBus reloads the user and
 * rewrites the last expiry TextView passed to setTimeText.
 */
package com.yc.basis.ui;

import android.view.View;
import android.widget.TextView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP centre: the subclass sets the views, adapter and typeListener in initView; this loads
 * the packages and orders the chosen one.
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    /**
     * HttpVip.vipList clears and refills this list in place, and initData afterwards only calls
     * notifyDataSetChanged, so the list instance is never replaced.
     */
    protected List<VipEntity> mData = new ArrayList<>();
    protected CommonAdapter<VipEntity> adapter;
    //选中的套餐
    protected int index = 0;
    protected PayTypeEntity payType = new PayTypeEntity();
    protected HttpVip.PayTypeListener typeListener;
    protected View zfbZf, wxZf;
    protected View zfbZfLayout, wxZfLayout;
    //最后一次显示到期时间的控件
    private TextView timeView;

    @Override
    protected void initData() {
        // The strings pass unchanged into the pay_type field, and HttpVip.order takes the aliPay
        // branch only for "zfb".
        zfbZf.setOnClickListener(v -> order("zfb"));
        wxZf.setOnClickListener(v -> order("wx"));
        // Both outcomes of vipList remove this load layout.
        showLoadLayout();
        HttpVip.vipList(mData, payType, new BaseHttpListener() {
            @Override
            public void success(Object o) {
                removeLoadLayout();
                adapter.notifyDataSetChanged();
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
            }

            @Override
            public void error(String msg) {
                removeLoadLayout();
            }
        });
    }

    /**
     * Changing the selection redraws every row, so the adapter can mark the package at the new
     * index.
     */
    protected void setIndex(int i) {
        index = i;
        adapter.notifyDataSetChanged();
    }

    private void order(String type) {
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // Guards against clicks before the packages arrive: with mData empty and index 0, nothing
        // is ordered.
        if (index >= mData.size()) return;
        showLoadLayout();
        // Sends the id of the package at index together with the pressed type; the outcome goes to
        // typeListener.
        HttpVip.order(mData.get(index).id, type, typeListener);
    }

    protected abstract void login();

    /**
     * Remembers textView so that a later payment event rewrites the same view; a null or non-VIP
     * user gets the not-opened text.
     */
    protected void setTimeText(User user, TextView textView) {
        timeView = textView;
        if (user != null && user.isVip) {
            textView.setText("会员到期时间:" + user.timeText);
        } else {
            textView.setText("您还未开通VIP");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayEntity entity) {
        Toaster.toast(entity.flag);
        // Every flag is toasted, but only the exact payment-success text starts the user refresh.
        if ("支付成功".equals(entity.flag)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    // Reads back the user that getUserInfo has just saved, so the expiry reflects
                    // the new VIP state; if setTimeText was never called, nothing is redrawn.
                    if (timeView != null) setTimeText(SPUtils.getUser(), timeView);
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }
}
