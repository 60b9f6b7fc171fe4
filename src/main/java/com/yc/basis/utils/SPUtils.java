/*
 * Stores app settings in one private SharedPreferences file named "basis". Login state is not
 * stored on its own: it is derived from the token, and a non-empty token means signed in. The user
 * is kept as one JSON string, written by saveUser and read by getUser, so their keys must match.
 * isVip goes through getUser on every call. Every write uses apply, so it is asynchronous.
 */
package com.yc.basis.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yc.basis.base.BasisApplication;
import com.yc.basis.entity.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved settings: token, user (as json), privacy consent and the ad switch.
 */
public class SPUtils {

    private static SharedPreferences sp() {
        // Fetched on each call from the application context; the same name and mode give back the
        // same instance.
        return BasisApplication.getContext().getSharedPreferences("basis", Context.MODE_PRIVATE);
    }

    public static void saveToken(String token) {
        sp().edit().putString("token", token).apply();
    }

    public static String getToken() {
        return sp().getString("token", "");
    }

    public static boolean isLogin() {
        // Both null and "" count as logged out.
        return !DataUtils.isEmpty(getToken());
    }

    /**
     * null removes the saved user.
     */
    public static void saveUser(User user) {
        if (user == null) {
            sp().edit().remove("user").apply();
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("name", user.name);
            object.put("photo", user.photo);
            object.put("id", user.id);
            object.put("vipId", user.vipId);
            // isVip is written as a JSON boolean, so getUser reads it with optBoolean rather than
            // the int helper.
            object.put("isVip", user.isVip);
            object.put("timeText", user.timeText);
            object.put("time", user.time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sp().edit().putString("user", object.toString()).apply();
    }

    public static User getUser() {
        String json = sp().getString("user", "");
        // With no saved user the result is null, so callers such as isVip check for null.
        if (DataUtils.isEmpty(json)) return null;
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.name = DataUtils.getString(object, "name");
            user.photo = DataUtils.getString(object, "photo");
            user.id = DataUtils.getString(object, "id");
            user.vipId = DataUtils.getString(object, "vipId");
            user.isVip = object.optBoolean("isVip");
            user.timeText = DataUtils.getString(object, "timeText");
            // Missing fields fall back to "" and 0 through DataUtils, so JSON saved with fewer
            // keys still loads.
            user.time = DataUtils.getLong(object, "time");
            return user;
        } catch (JSONException e) {
            // Stored text that cannot be parsed is treated as no user.
            return null;
        }
    }

    public static void saveUserId(String id) {
        sp().edit().putString("userId", id).apply();
    }

    public static boolean isVip() {
        User user = getUser();
        return user != null && user.isVip;
    }

    public static String getPrivacy() {
        return sp().getString("privacy", "");
    }

    public static void setPrivacy(String privacy) {
        sp().edit().putString("privacy", privacy).apply();
    }

    public static boolean getAd() {
        // Reads true when the flag has never been set.
        return sp().getBoolean("ad", true);
    }

    public static void setAd(boolean ad) {
        sp().edit().putBoolean("ad", ad).apply();
    }
}
