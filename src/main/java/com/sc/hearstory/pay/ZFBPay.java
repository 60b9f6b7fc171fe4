/*
 * Runs Alipay's PayTask.payV2 on a new thread and hands the result map to a static Handler. The
 * Handler turns the result into a PayEntity success or failure event on EventBus. myActivity and
 * orderInfo are static, and the runnable reads them when it runs.
 */
package com.sc.hearstory.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yc.basis.entity.PayEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付
 */
public class ZFBPay {
    private static final int SDK_PAY_FLAG = 1001;
    private static Activity myActivity;
    private static String orderInfo = "";
    /**
     * Both values are stored before the thread starts, because payRunnable reads them from the
     * static fields rather than taking parameters.
     */
    public static void startAlipay(Activity activity, String orderinfo) {
        myActivity = activity;
        orderInfo = orderinfo;
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // payV2 blocks until the payment flow ends, which is why it runs on the separate
            // thread rather than the caller's.
            PayTask alipay = new PayTask(myActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };


    /**
     * The no-argument Handler binds to the looper of the thread that first loads ZFBPay, so
     * handleMessage runs there.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //获取返回结果
                    String resultInfo = payResult.getResult();
                    //获取返回状态码
                    String resultStatus = payResult.getResultStatus();
                    //判断支付结果
                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功
                        EventBus.getDefault().post(new PayEntity("支付成功"));
                    } else {//支付失败
                        EventBus.getDefault().post(new PayEntity("支付失败"));
                    }
                    break;
                }
            }
        }
    };

}
