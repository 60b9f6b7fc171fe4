/*
 * Chains form fields into an OkHttp FormBody. Each value goes through String.valueOf, so null
 * becomes the text "null".
 */
package com.yc.basis.http;

import okhttp3.FormBody;

/**
 * Form body builder.
 */
public class HttpBody {

    private FormBody.Builder builder = new FormBody.Builder();

    public HttpBody add(String key, Object value) {
        builder.add(key, String.valueOf(value));
        return this;
    }

    public FormBody build() {
        return builder.build();
    }
}
