/*
 * Wraps the two VIP purchase requests. vipList fills a caller-owned list and PayTypeEntity in
 * place from one response, so callers read the results from their own objects. order posts the
 * chosen package and pay type and passes the server's payload to a PayTypeListener: a raw order
 * string on the aliPay branch, or a WeChatPayEntity built from the response for any other type. On
 * failure both requests show the server's message as a toast before notifying their listener.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisUrl;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.Toaster;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpVip {

    /**
     * Receives order's outcome; for each response at most one of these methods runs.
     */
    public interface PayTypeListener {
        void weChat(WeChatPayEntity entity);

        void aliPay(String orderStr);

        void error();
    }

    /**
     * Fills mData with the VIP packages and payType with the enabled pay types.
     */
    public static void vipList(List<VipEntity> mData, PayTypeEntity payType, BaseHttpListener listener) {
        OkhttpManager.getInstance().post(BasisUrl.vipList, new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray list = jsonObject.getJSONArray("list");
                // The list is cleared only after "list" has been read, so a response without it
                // throws before mData is touched; a successful parse replaces the contents rather
                // than appending.
                mData.clear();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.getJSONObject(i);
                    VipEntity entity = new VipEntity();
                    entity.id = DataUtils.getString(object, "id");
                    entity.name = DataUtils.getString(object, "name");
                    entity.zfbMoney = DataUtils.getString(object, "zfb_money");
                    entity.wxMoney = DataUtils.getString(object, "wx_money");
                    mData.add(entity);
                }
                // pay_type is read after the packages, so if it is missing mData has already been
                // refilled but payType and the listener are not updated.
                JSONObject type = jsonObject.getJSONObject("pay_type");
                // A pay type counts as enabled only when its value is exactly 1; a missing key or
                // any other value gives false.
                payType.isWxPay = DataUtils.getInt(type, "wx") == 1;
                payType.isZfbPay = DataUtils.getInt(type, "zfb") == 1;
                // listener is called without a null check here, and the filled mData itself is
                // passed as the result.
                listener.success(mData);
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error(message);
            }
        });
    }

    /**
     * Orders a package; payType is "zfb" or "wx".
     */
    public static void order(String vipId, String payType, PayTypeListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("vip_id", vipId);
        httpBody.add("pay_type", payType);
        OkhttpManager.getInstance().post(BasisUrl.order, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                JSONObject object = new JSONObject(json);
                // Only the exact string "zfb" selects the aliPay branch; any other value, null
                // included, takes the weChat branch.
                if ("zfb".equals(payType)) {
                    listener.aliPay(DataUtils.getString(object, "order_str"));
                } else {
                    // The fields are copied as strings under the response's lowercase keys; absent
                    // keys become "" through DataUtils.getString.
                    WeChatPayEntity entity = new WeChatPayEntity();
                    entity.appId = DataUtils.getString(object, "appid");
                    entity.partnerId = DataUtils.getString(object, "partnerid");
                    entity.prepayId = DataUtils.getString(object, "prepayid");
                    entity.packageValue = DataUtils.getString(object, "package");
                    entity.nonceStr = DataUtils.getString(object, "noncestr");
                    entity.timeStamp = DataUtils.getString(object, "timestamp");
                    entity.sign = DataUtils.getString(object, "sign");
                    listener.weChat(entity);
                }
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error();
            }
        });
    }
}
