/*
 * Starts WeChat payment and WeChat login through the WeChat open SDK. pay copies a server-made
 * order into a PayReq and sends it to WeChat. The answer arrives later in WXPayEntryActivity,
 * which posts a PayEntity. weChatLogin sends an auth request under APP_ID.
 */
package com.sc.hearstory.pay;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.WeChatPayEntity;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付和登录。The answer comes back through wxapi.WXPayEntryActivity.
 */
public class WeChatPay {

    /**
     * 微信登录用的app id（占位）
     */
    public static final String APP_ID = "wx_app_id";

    /**
     * Sends the order to WeChat; if WeChat can't be reached a 支付失败 PayEntity is posted.
     */
    public static void pay(Activity activity, WeChatPayEntity entity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, entity.appId);
        // The order's own appId is registered, so the SDK uses whatever app id the server put in
        // the order.
        api.registerApp(entity.appId);
        PayReq req = new PayReq();
        req.appId = entity.appId;
        req.partnerId = entity.partnerId;
        req.prepayId = entity.prepayId;
        req.packageValue = entity.packageValue;
        req.nonceStr = entity.nonceStr;
        req.timeStamp = entity.timeStamp;
        req.sign = entity.sign;
        // sendReq is only tried when WeChat is installed. Either failure posts the same 支付失败 event
        // that the entry activity posts for a failed answer, so one subscriber handles both.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            EventBus.getDefault().post(new PayEntity("支付失败"));
        }
    }

    public static void weChatLogin(Context context) {
        // The third argument, true, makes the SDK check the app signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }
}
