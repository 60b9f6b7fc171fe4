/*
 * Receives WeChat's payment answer. handleIntent hands the result to onResp, which posts 支付成功 or
 * 支付失败 as a PayEntity and then closes the activity.
 */
package com.sc.hearstory.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sc.hearstory.pay.WeChatPay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this with the payment answer; it posts the result as a PayEntity and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WeChatPay.APP_ID);
        // When the intent holds nothing the SDK can handle, the activity closes at once instead of
        // staying open as an empty screen.
        if (!api.handleIntent(getIntent(), this)) finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the running activity is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 0为支付成功
        if (resp.errCode == 0) {
            EventBus.getDefault().post(new PayEntity("支付成功"));
        } else {
            EventBus.getDefault().post(new PayEntity("支付失败"));
        }
        // finish runs after both outcomes, so the activity closes once the event is posted.
        finish();
    }
}
