/*
 * Fills the profile page of MeBasisFragment from values stored in SPUtils: avatar, name and login
 * button text, the VIP switch state and expiry label, and the link text view. Login is only
 * offered when not logged in.
 */
package com.sc.hearstory.ui.fragment;

import android.content.Intent;
import android.text.util.Linkify;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.dialog.LoginDialog;
import com.sc.hearstory.ui.VipActivity;
import com.yc.basis.entity.User;
import com.yc.basis.ui.fragment.MeBasisFragment;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.GlideUtil;
import com.yc.basis.utils.SPUtils;

public class MeFragment extends MeBasisFragment {
    @Override
    protected void setUser() {
        // An empty token counts as logged out; otherwise the stored user is read for photo and
        // name without a null check.
        if (DataUtils.isEmpty(SPUtils.getToken())) {
            userPhoto.setImageResource(R.drawable.user_default);
            userName.setText("未登录");
            login.setText("登录");
        } else {
            User user = SPUtils.getUser();
            GlideUtil.userPhoto(user.photo, userPhoto);
            userName.setText(user.name);
            login.setText("退出登录");

        }
    }

    @Override
    protected void setVipText() {
        if (SPUtils.isVip()) {
            // For VIPs vipKg reflects the stored ad setting; non-VIPs always see it unselected.
            vipKg.setSelected(SPUtils.getAd());
            long time = SPUtils.getUser().time;
            // Only a stored time above 1000 is shown as an expiry date; smaller values show the
            // plain label.
            if (time>1000) {
                vip.setText("会员中心   到期时间:" + DataUtils.timeToData(time, "yyyy-MM-dd"));
            }else{
                vip.setText("会员中心");
            }
        } else {
            vipKg.setSelected(false);
            vip.setText("会员中心");
        }
        // Runs on every call, turning any web, email, phone or map text in linkTv into links.
        Linkify.addLinks((TextView) findViewById(R.id.linkTv), Linkify.ALL);
    }

    @Override
    protected void login() {
        // When already logged in, nothing happens here.
        if (!SPUtils.isLogin()) {
            LoginDialog.login(getActivity());
        }
    }

    @Override
    protected void startVipActivity() {
        startActivity(new Intent(getContext(), VipActivity.class));
    }
}
