package com.yc.basis.http;

import org.json.JSONException;

/**
 * Called on the main thread with the "data" json, or with the error code and message.
 */
public interface BaseCallbackString {
    void success(String json) throws JSONException;

    void failure(String code, String message);
}
