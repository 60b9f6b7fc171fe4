/*
 * Static request helpers that post form bodies through OkhttpManager to the Url endpoints and
 * report back through a BaseHttpListener. The list calls read the array under info.data and turn
 * each element into an entity. The login call stores the token and user in SPUtils and then
 * announces the login on EventBus. On failure, every method toasts the server message and calls
 * listener.error.
 */
package com.sc.hearstory.http;

import com.sc.hearstory.entity.DataTypeEntity;
import com.sc.hearstory.entity.DataTypeEnum;
import com.sc.hearstory.entity.DetailsEntity;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.http.BaseCallbackString;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpBody;
import com.yc.basis.http.OkhttpManager;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpData {


    /**
     * Sends pid and maps each info.data element to a DataTypeEntity, taking photo from the image
     * key. If info or data is absent, getJSONObject or getJSONArray throws JSONException out of
     * success, and the listener is not reached.
     */
    public static void classList(int pid, BaseHttpListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("pid", pid);
        OkhttpManager.getInstance().post(Url.classList, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONObject("info").getJSONArray("data");
                List<DataTypeEntity> entities = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DataTypeEntity dataEntity = new DataTypeEntity();
                    dataEntity.photo = DataUtils.getString(object, "image");
                    dataEntity.name = DataUtils.getString(object, "name");
                    dataEntity.id = DataUtils.getInt(object, "id");
                    entities.add(dataEntity);
                }
                // An empty data array still reaches the listener, as an empty list.
                listener.success(entities);
            }

            @Override
            public void failure(String code, String message) {
                // The list calls forward the server message to error; sms and mobileLogin forward
                // an empty string instead.
                Toaster.toast(message);
                listener.error(message);
            }
        });
    }

    /**
     * Sends pid and a page number. Each album's own id is stored in pid and its content in desc,
     * while the entity's id field stays 0.
     */
    public static void albumList(int pid, int page, BaseHttpListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("pid", pid);
        httpBody.add("page", page);
        OkhttpManager.getInstance().post(Url.albumList, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONObject("info").getJSONArray("data");
                List<DetailsEntity> entities = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DetailsEntity dataEntity = new DetailsEntity();
                    dataEntity.pid = DataUtils.getInt(object, "id");
                    dataEntity.name = DataUtils.getString(object, "name");
                    dataEntity.banner = DataUtils.getString(object, "banner");
                    dataEntity.photo = DataUtils.getString(object, "image");
                    dataEntity.count = DataUtils.getInt(object, "count");
                    dataEntity.desc = DataUtils.getString(object, "content");
                    // file_type 1 gives Audio and 2 gives Video. Any other value leaves type null,
                    // which getTypeState then reports as 2.
                    if (DataUtils.getInt(object, "file_type") == 1) {
                        dataEntity.type = DataTypeEnum.Audio;
                    } else if (DataUtils.getInt(object, "file_type") == 2) {
                        dataEntity.type = DataTypeEnum.Video;
                    }
                    entities.add(dataEntity);
                }
                listener.success(entities);
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error(message);
            }
        });
    }

    /**
     * Sends class_id and page. Every row gets the caller's image as its photo instead of reading
     * one from the reply.
     */
    public static void videoList(int classId, int page,String image, BaseHttpListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("class_id", classId);
        httpBody.add("page", page);
        OkhttpManager.getInstance().post(Url.videoList, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONObject("info").getJSONArray("data");
                List<DetailsEntity> entities = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    DetailsEntity dataEntity = new DetailsEntity();
                    // As in albumList, the item id goes into pid, and url, time_len and status
                    // come straight from the element.
                    dataEntity.pid = DataUtils.getInt(object, "id");
                    dataEntity.name = DataUtils.getString(object, "title");
                    dataEntity.photo = image;
                    dataEntity.url = DataUtils.getString(object, "url");
                    dataEntity.time = DataUtils.getString(object, "time_len");
                    dataEntity.status = DataUtils.getInt(object, "status");
                    if (DataUtils.getInt(object, "file_type") == 1) {
                        dataEntity.type = DataTypeEnum.Audio;
                    } else if (DataUtils.getInt(object, "file_type") == 2) {
                        dataEntity.type = DataTypeEnum.Video;
                    }
                    entities.add(dataEntity);
                }
                listener.success(entities);
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error(message);
            }
        });
    }

    /**
     * Sends the mobile number. The reply body is not read: any success toasts a sent message and
     * calls success with an empty string.
     */
    public static void sms(String phone, BaseHttpListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("mobile", phone);
        OkhttpManager.getInstance().post(Url.sms, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                Toaster.toast("发送成功");
                listener.success("");
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error("");
            }
        });
    }

    /**
     * Reads the top-level access_token and the client object. The token is saved first, then the
     * user, then the user id, and only after that are the event and the listener fired. This order
     * means any EventBus subscriber that reads SPUtils finds the new login.
     */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpBody httpBody = new HttpBody();
        httpBody.add("mobile", phone);
        httpBody.add("code", code);
        OkhttpManager.getInstance().post(Url.mobileLogin, httpBody.build(), new BaseCallbackString() {
            @Override
            public void success(String json) throws JSONException {
                JSONObject jsonObject = new JSONObject(json);
                String accessToken = DataUtils.getString(jsonObject, "access_token");
                SPUtils.saveToken(accessToken);
                JSONObject client = jsonObject.getJSONObject("client");
                User user = new User();
                user.name = DataUtils.getString(client, "username");
                user.photo = DataUtils.getString(client, "avatar");
                user.id = DataUtils.getString(client, "id");
                user.vipId = DataUtils.getString(client, "level_id");
                user.isVip = DataUtils.getInt(client, "is_vip") == 1;
                // A non-VIP has vipId, timeText and time reset to empty and 0, so no due date is
                // stored for them. For a VIP, vip_due_time 1700000000 is stored as 1700000000000.
                if (user.isVip) {
                    user.vipId = DataUtils.getString(client, "level_id");
                    user.timeText = DataUtils.getString(client, "vip_due_time_text");
                    // Seconds become milliseconds.
                    user.time = DataUtils.getLong(client, "vip_due_time") * 1000l;
                } else {
                    user.vipId = "";
                    user.timeText = "";
                    user.time = 0l;
                }
                SPUtils.saveUser(user);
                // The same client id string is also kept on its own, apart from the saved User.
                SPUtils.saveUserId(DataUtils.getString(client, "id"));
                EventBus.getDefault().post(new LoginEventEntity("1"));
                listener.success("");
            }

            @Override
            public void failure(String code, String message) {
                Toaster.toast(message);
                listener.error("");
            }
        });
    }
}
