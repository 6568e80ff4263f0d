/*
 * Builds Volley requests whose body is a string map serialized to JSON and whose response is
 * parsed with fastjson into a caller-given class. The constructor resolves the URL, copies either
 * the caller's headers or the shared defaults, and serializes the body up front; later setters
 * re-serialize it. Each request sends once with a 20-second timeout and no caching. On the network
 * thread, parseNetworkResponse reads the body's "code" field: 0 yields the parsed object, any
 * other value yields an HttpDataError, and any exception yields a ParseError. The listener is
 * dropped in onFinish.
 */
package com.netease.qingguo.http.volley;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public final class FastJsonRequest<T> extends Request<T> {
    /**
     * 编码
     */
    private static final String DEFAULT_JSON_DECODING = "UTF-8";

    /**
     * 设置默认请求超时时间为 20s 左右
     */
    private static final int DEFAULT_TIMEOUT_MS = 20 * 1000;

    /**
     * 回调
     */
    private Response.Listener mListener;

    /**
     * 请求的 JavaBean 接收类
     */
    private final Class<T> mObjectClass;

    /**
     * 请求头
     */
    private Map<String, String> mHeaders;

    /**
     * body 数据
     */
    private Map<String, String> mBody;

    /**
     * body 转换后的byte数据
     */
    private byte[] mBodyData;

    /**
     * GET with the default headers and an empty map, which serializes to the body "{}".
     */
    public FastJsonRequest(String httpUrl, Class<T> objectClass, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        this(Method.GET, httpUrl, objectClass, null, null, listener, errorListener);
    }

    /**
     * GET with the caller's headers, which are copied, and an empty JSON object body.
     */
    public FastJsonRequest(String httpUrl, Class<T> objectClass, Map<String, String> headers, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        this(Method.GET, httpUrl, objectClass, headers, null, listener, errorListener);
    }

    /**
     * Sends the given body with the default headers.
     */
    public FastJsonRequest(int method,
                           String httpUrl,
                           Class<T> objectClass,
                           Map<String, String> body,
                           Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        this(method, httpUrl, objectClass, null, body, listener, errorListener);
    }

    /**
     * 构造一个 FastJson 的请求
     *
     * @param method        请求方式
     * @param httpUrl       请求地址
     * @param objectClass   请求结果返回的类型
     * @param headers       请求的 Headers
     * @param body          请求 Body
     * @param listener      请求成功回调
     * @param errorListener 请求失败回调
     */
    public FastJsonRequest(
            int method,
            String httpUrl,
            Class<T> objectClass,
            Map<String, String> headers,
            Map<String, String> body,
            Response.Listener<T> listener,
            Response.ErrorListener errorListener) {

        // A bare path is resolved against the server base URL before Volley stores it.
        super(method, UrlConstant.getUrl(httpUrl), errorListener);

        mHeaders = headers;
        // Copying keeps addHeaders from writing into the shared DEFAULT_HEADER map or into the
        // caller's map; it also freezes the defaults, so a later putOpenId does not reach requests
        // already built.
        if (mHeaders == null) {
            mHeaders = new HashMap<>(HttpHeaders.DEFAULT_HEADER);
        } else {
            mHeaders = new HashMap<>(mHeaders);
        }

        mBody = body;
        if (mBody == null) {
            mBody = new HashMap<>();
        }
        // getBytes() with no charset argument uses the platform default charset.
        mBodyData = JSON.toJSONString(mBody).getBytes();

        mObjectClass = objectClass;

        mListener = listener;

        // 不缓存响应
        setShouldCache(false);

        // Routed through setTimeOut so the no-retry policy applies unless the caller sets another.
        setTimeOut(DEFAULT_TIMEOUT_MS);
    }


    /**
     * 设置超时时间，不重试
     */
    public void setTimeOut(int timeOut) {
        // Zero retries and a 1.0 multiplier mean one attempt, e.g. 20000 ms for the default.
        this.setRetryPolicy(new DefaultRetryPolicy(timeOut, 0, 1.0F));
    }

    /**
     * 设置 Headers
     */
    public void setHeaders(Map<String, String> headers) {
        // A null argument is ignored and the current headers stay.
        if (headers != null) {
            mHeaders = new HashMap<>(headers);
        }
    }

    /**
     * 添加请求头信息
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            // Entries with the same key overwrite existing ones, including defaults.
            mHeaders.putAll(headers);
        }
    }

    /**
     * 添加body信息
     */
    public void addBody(Map<String, String> body) {
        // Expects a non-null map; re-serializes the whole map, so any raw bytes set earlier with
        // setBody(byte[]) are replaced.
        mBody.putAll(body);
        mBodyData = JSON.toJSONString(mBody).getBytes();
    }

    /**
     * 设置body信息
     */
    public void setBody(Map<String, String> body) {
        // Keeps the caller's map itself rather than a copy, so later addBody calls write into it.
        mBody = body;
        mBodyData = JSON.toJSONString(mBody).getBytes();
    }

    /**
     * Raw bytes bypass mBody; a later addBody re-serializes mBody and discards them.
     */
    public void setBody(byte[] body) {
        mBodyData = body;
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // mHeaders is set by every constructor and setHeaders never nulls it, so the super
        // fallback is only a guard.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return mBodyData != null ? mBodyData : super.getBody();
    }

    /**
     * 解析响应数据
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset from the Content-Type header, or UTF-8 when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, DEFAULT_JSON_DECODING));
            // fastjson's getIntValue gives 0 when "code" is absent, so such a body counts as
            // success; a body that is not a JSON object throws and becomes a ParseError.
            int code = JSON.parseObject(jsonString).getIntValue("code");
            if (code == 0) {
                return Response.success(JSON.parseObject(jsonString, mObjectClass),
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // e.g. {"code":1001} gives HttpDataError(1001), which HttpResultProcessor turns
                // into a message.
                return Response.error(new HttpDataError(code));
            }
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }

    }

    /**
     * 请求成功数据回调
     */
    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /**
     * 请求结束时清理引用的对象
     */
    @Override
    protected void onFinish() {
        super.onFinish();

        // Releases the listener so a finished request no longer holds the callback's references.
        mListener = null;

    }
}
