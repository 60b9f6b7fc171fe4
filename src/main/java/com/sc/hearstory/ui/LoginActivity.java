/*
 * Phone-number login with an SMS code: the send button requests a code through HttpData.sms and
 * then counts down 60 seconds, and the login button submits phone and code through
 * HttpData.mobileLogin, closing the activity on success. Each request shows the loading layout and
 * removes it on either outcome.
 */
package com.sc.hearstory.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.sc.hearstory.R;
import com.sc.hearstory.http.HttpData;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.utils.Toaster;

public class LoginActivity extends BasisBaseActivity {

    private TextView phone, yzm, send;
    /**
     * Non-null while a countdown runs, and serves as the guard against another code request until
     * onFinish clears it.
     */
    private CountDownTimer timer;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);

        phone = findViewById(R.id.et_login_phone);
        yzm = findViewById(R.id.et_login_yzm);
        send = findViewById(R.id.tv_login_send);
    }

    @Override
    protected void initData() {
        send.setOnClickListener(this);
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_send:
                // Taps are ignored while a countdown is running.
                if (timer == null) {
                    // Only the length is checked: the number must be exactly 11 characters.
                    if (phone.getText().toString().length() != 11) {
                        Toaster.toast("请输入正确的手机号");
                        return;
                    }

                    showLoadLayout();
                    // timer stays null until the request succeeds, so after an error the user can
                    // request a code again at once.
                    HttpData.sms(phone.getText().toString(), new BaseHttpListener() {
                        @Override
                        public void success(Object data) {
                            // 60 s countdown ticking every second; the button shows the whole
                            // seconds left.
                            timer = new CountDownTimer(60000L, 1000L) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Whole seconds left, rounded down; e.g. 42500 ms left shows
                                    // 42s.
                                    send.setText((millisUntilFinished / 1000) + "s");
                                }

                                @Override
                                public void onFinish() {
                                    // Clearing the timer re-enables the send button for a new
                                    // request.
                                    timer = null;
                                    send.setText("获取");
                                }
                            };
                            timer.start();
                            removeLoadLayout();
                        }

                        @Override
                        public void error(String msg) {
                            removeLoadLayout();
                        }
                    });
                }
                break;
            case R.id.tv_login_login:
                // Same phone rule as the send button; the code must also be at least 4 characters.
                if (phone.getText().toString().length() != 11) {
                    Toaster.toast("请输入正确的手机号");
                    return;
                }

                if (yzm.getText().toString().length() < 4) {
                    Toaster.toast("请检查验证码是否正确");
                    return;
                }

                showLoadLayout();
                HttpData.mobileLogin(phone.getText().toString(), yzm.getText().toString(), new BaseHttpListener() {
                    @Override
                    public void success(Object data) {
                        // Success closes the screen; on error only the loading layout is removed
                        // and the entered values stay for another try.
                        finish();
                        removeLoadLayout();
                    }

                    @Override
                    public void error(String msg) {
                        removeLoadLayout();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick writing to the button after the activity is gone; a finished
        // countdown has already set timer to null.
        if (timer != null) timer.cancel();
    }
}
