/*
 * Login sheet shown at the bottom of the screen, offering QQ login, phone-number login and cancel.
 * Each handled tap starts its login path and then dismisses the dialog. The WeChat icon is set to
 * GONE and gets no click listener.
 */
package com.sc.hearstory.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.sc.hearstory.R;
import com.sc.hearstory.pay.WeChatPay;
import com.sc.hearstory.ui.LoginActivity;
import com.yc.basis.dialog.BaseDialog;
import com.yc.basis.qq.QqUtils;

public class LoginDialog extends BaseDialog implements View.OnClickListener {


    public LoginDialog(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_login);
        setWidth();
        setGravity(Gravity.BOTTOM);
        findViewById(R.id.iv_login_qq).setOnClickListener(this);
        findViewById(R.id.iv_login_wx).setVisibility(View.GONE);
        findViewById(R.id.iv_login_sj).setOnClickListener(this);
        findViewById(R.id.iv_dialog_cancel).setOnClickListener(this);
    }

    /**
     * Builds the dialog and shows it in one call, for callers that need no reference to it.
     */
    public static void login(Context context) {
        LoginDialog dialog = new LoginDialog(context);
        dialog.myShow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // QQ login casts the dialog's context to Activity, so the dialog must be built with an
            // Activity context or this tap throws ClassCastException.
            case R.id.iv_login_qq:
                //qq登录
                QqUtils.getInstance().login((Activity) context);
                myDismiss();
                break;
            case R.id.iv_login_wx:
                //微信登录
                WeChatPay.weChatLogin(context);
                myDismiss();
                break;
            case R.id.iv_dialog_cancel:
                myDismiss();
                break;
            // Phone login opens LoginActivity from the dialog's context. Because the activity
            // starts first, the dialog can dismiss without losing the navigation.
            case R.id.iv_login_sj:
                //手机号登录
                context.startActivity(new Intent(context, LoginActivity.class));
                myDismiss();

                break;
            default:
                break;
        }
    }


}
