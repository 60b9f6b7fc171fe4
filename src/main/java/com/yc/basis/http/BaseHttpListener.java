/*
 * Result callback for a request: success with data, or an error message.
 */
package com.yc.basis.http;

public interface BaseHttpListener {
    void success(Object o);

    void error(String msg);
}
