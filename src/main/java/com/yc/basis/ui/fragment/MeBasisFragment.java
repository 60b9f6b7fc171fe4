/*
 * Base "me" page that is registered on the EventBus from onCreate to onDestroy. It redraws the
 * user and VIP details on resume and on each LoginEventEntity. baseClick routes the three taps:
 * the login text signs out by clearing the token and saved user when logged in, and calls login
 * otherwise. The VIP text opens the VIP screen, and the switch toggles the saved ad flag for VIP
 * users while sending others to the VIP screen. Drawing and navigation are left to subclasses
 * through the abstract methods.
 */
package com.yc.basis.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yc.basis.R;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "我的" page: user, login / logout, VIP line and the ad switch.
 */
public abstract class MeBasisFragment extends BaseFragment {

    protected ImageView userPhoto;
    protected TextView userName, login, vip;
    protected View vipKg;

    @Override
    protected int setLayout() {
        return R.layout.basis_fragment_me;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate means events can arrive before initView has found the views,
        // which is why the handler checks userName.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        userPhoto = findViewById(R.id.iv_me_photo);
        userName = findViewById(R.id.tv_me_name);
        login = findViewById(R.id.tv_me_login);
        vip = findViewById(R.id.tv_me_vip);
        vipKg = findViewById(R.id.iv_me_vip_kg);
        login.setOnClickListener(this);
        vip.setOnClickListener(this);
        vipKg.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        setUser();
        setVipText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        // userName stays null until initView runs, so an early event is skipped; onResume redraws
        // anyway.
        if (userName != null) {
            setUser();
            setVipText();
        }
    }

    @Override
    public void baseClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_me_login) {
            if (SPUtils.isLogin()) {
                //退出登录
                SPUtils.saveToken("");
                SPUtils.saveUser(null);
                setUser();
                setVipText();
            } else {
                login();
            }
        } else if (id == R.id.tv_me_vip) {
            startVipActivity();
        } else if (id == R.id.iv_me_vip_kg) {
            // Only a VIP can flip the ad flag; it reads true when never set, so the first press
            // stores false.
            if (SPUtils.isVip()) {
                SPUtils.setAd(!SPUtils.getAd());
                setVipText();
            } else {
                startVipActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus keeps no reference once the fragment
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    protected abstract void setUser();

    protected abstract void setVipText();

    protected abstract void login();

    protected abstract void startVipActivity();
}
