/*
 * Callback that receives a response as a single String.
 */
package com.netease.qingguo.http.volley;

public interface QGResponse {
    public void onResponse(String response);
}
