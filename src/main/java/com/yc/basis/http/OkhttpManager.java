/*
 * One shared OkHttp client with 15 second connect and read timeouts that posts forms
 * asynchronously. post adds the saved token header when logged in, enqueues the call, and reads
 * the body text on the network thread. answer then runs on the main thread through handler and
 * parses the reply. It hands success the data object as text, or hands failure a code and message.
 * Network and read errors both report code "-1" with 网络错误.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import com.yc.basis.utils.SPUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts forms and answers on the main thread. The server answers {"code","msg","data"};
 * code 200 is success.
 */
public class OkhttpManager {

    public static Handler handler = new Handler(Looper.getMainLooper());

    private static OkhttpManager instance;
    private OkHttpClient client;

    private OkhttpManager() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    /**
     * synchronized, so two threads cannot each build a client on first use.
     */
    public static synchronized OkhttpManager getInstance() {
        if (instance == null) instance = new OkhttpManager();
        return instance;
    }

    public void post(String url, RequestBody body, BaseCallbackString callback) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (SPUtils.isLogin()) builder.header("token", SPUtils.getToken());
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.failure("-1", "网络错误"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read here on the OkHttp thread because string() does I/O; only
                    // parsing moves to the main thread.
                    String text = response.body().string();
                    handler.post(() -> answer(text, callback));
                } catch (IOException e) {
                    handler.post(() -> callback.failure("-1", "网络错误"));
                } finally {
                    // Closing in finally frees the connection whether or not the read succeeded.
                    response.close();
                }
            }
        });
    }

    private void answer(String text, BaseCallbackString callback) {
        try {
            JSONObject json = new JSONObject(text);
            // A reply without a numeric code counts as -1. For example, {"code":401,"msg":"x"}
            // leads to failure("401", "x").
            int code = json.optInt("code", -1);
            if (code == 200) {
                JSONObject data = json.optJSONObject("data");
                // A missing or non-object data field becomes "{}", so success always receives
                // object text.
                callback.success(data == null ? "{}" : data.toString());
            } else {
                callback.failure(String.valueOf(code), json.optString("msg"));
            }
        } catch (JSONException e) {
            // This also catches a JSONException thrown by the subclass's parsing inside success,
            // which is reported as code -1 with the exception message.
            callback.failure("-1", e.getMessage());
        }
    }
}
