/*
 * Shows the VIP package grid and hands payment results to the WeChat or Alipay helpers, building
 * on BasisVipActivity, which owns mData, index, payType, adapter and typeListener. initView wires
 * the layout, the payment listener and the grid. initData either asks the user to log in or shows
 * the cached expiry and then refreshes it from the server. A login event reloads the user and
 * redraws the expiry text.
 */
package com.sc.hearstory.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.dialog.LoginDialog;
import com.sc.hearstory.pay.WeChatPay;
import com.sc.hearstory.pay.ZFBPay;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {

    private GridView gv;
    private TextView vipName, time;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);
        // Every callback removes the loading overlay, error included, so a failed request does not
        // leave it on screen; the two success paths first start the matching payment call.
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String jsonStr) {
                ZFBPay.startAlipay(VipActivity.this, jsonStr);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };
        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);
        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder holder, VipEntity item, int position) {
                View view = holder.getView(R.id.ll_vip_item);
                TextView vipName = holder.getView(R.id.tv_vip_item_name);
                TextView vipZfb = holder.getView(R.id.tv_vip_item_zfb);
                TextView vipWx = holder.getView(R.id.tv_vip_item_wx);
                ImageView vipTj = holder.getView(R.id.iv_vip_tj);
                // A cell is highlighted only when its position equals the base class's index,
                // which setIndex changes on item click.
                view.setSelected(position == index);
                vipName.setText(item.name);

                // Both prices are always set, but each stays hidden unless payType allows that
                // payment method.
                vipZfb.setText(DataUtils.getYuan() + item.zfbMoney);
                vipWx.setText(DataUtils.getYuan() + item.wxMoney);
                vipWx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                vipZfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // The local vipName shadows the field, so the header label has to be reached as
                // VipActivity.this.vipName; it shows the name of the package whose id equals the
                // user's vipId. user stays null until initData has run for a logged-in user, hence
                // the null check.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(item.id)) {
                    VipActivity.this.vipName.setText(item.name);
                }
                // The last package is marked as recommended
                if (position == mData.size() - 1) {
                    vipTj.setVisibility(View.VISIBLE);
                } else {
                    vipTj.setVisibility(View.GONE);
                }
            }
        };
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((adapterView, view, i, l) -> setIndex(i));
    }

    /**
     * Cached user; null when not logged in, and a failed login leaves whatever value it had
     * before.
     */
    private User user;

    @Override
    protected void initData() {
        super.initData();
        setTitleText("会员中心");
        if (!SPUtils.isLogin()) {
            LoginDialog.login(this);
        } else {
            user = SPUtils.getUser();
            setTimeText(user, time);
            // The cached user is shown first so the time text is filled at once; on success
            // SPUtils is read again, and on error the cached values simply stay.
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String msg) {
                }
            });
        }
    }

    @Override
    public void baseClick(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        if ("1".equals(entity.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("登录失败");
        }
        // Runs for both outcomes; after a failed login user keeps its previous value, which may be
        // null.
        setTimeText(user, time);
    }

    @Override
    protected void login() {
        LoginDialog.login(this);
    }
}
