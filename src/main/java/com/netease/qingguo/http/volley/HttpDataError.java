/*
 * Volley error carrying the nonzero "code" from a response body, raised by FastJsonRequest.
 */
package com.netease.qingguo.http.volley;

import com.android.volley.VolleyError;

public class HttpDataError extends VolleyError {
    private final int mErrorCode;

    public HttpDataError(int errorCode) {
        super();
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
