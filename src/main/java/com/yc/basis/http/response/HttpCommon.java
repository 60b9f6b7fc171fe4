/*
 * Refreshes the signed-in user's profile from the server and keeps it locally. getUserInfo posts
 * an empty body and maps the returned "client" object into a User. It saves both the user and its
 * id through SPUtils, then reports to the listener if one was given.
 */
package com.yc.basis.http.response;

import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.BasisUrl;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpCommon {

    /**
     * Reloads the logged-in user and saves it; does nothing when logged out.
     * listener may be null.
     */
    public static void getUserInfo(BaseHttpListener listener) {
        // Returns before any request when no token is saved, so neither listener callback runs in
        // that case.
        if (!SPUtils.isLogin()) return;
        OkhttpManager.getInstance().post(BasisUrl.userInfo, new HttpBody().build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                // getJSONObject throws JSONException when "client" is missing; the exception
                // leaves success before anything is saved or the listener is called.
                JSONObject client = new JSONObject(json).getJSONObject("client");
                User user = new User();
                user.name = DataUtils.getString(client, "username");
                user.photo = DataUtils.getString(client, "avatar");
                user.id = DataUtils.getString(client, "id");
                user.isVip = DataUtils.getInt(client, "is_vip") == 1;
                // A non-VIP response writes empty VIP fields and time 0, so an expiry from an
                // earlier save is not carried over.
                if (user.isVip) {
                    user.vipId = DataUtils.getString(client, "level_id");
                    user.timeText = DataUtils.getString(client, "vip_due_time_text");
                    // Multiplied by 1000 into milliseconds, e.g. 1500 becomes 1500000; the l
                    // suffix keeps the product in long arithmetic.
                    user.time = DataUtils.getLong(client, "vip_due_time") * 1000l;
                } else {
                    user.vipId = "";
                    user.timeText = "";
                    user.time = 0l;
                }
                SPUtils.saveUser(user);
                SPUtils.saveUserId(user.id);
                if (listener != null) listener.success(user);
            }

            @Override
            public void failure(String code, String message) {
                if (listener != null) listener.error(message);
            }
        });
    }
}
