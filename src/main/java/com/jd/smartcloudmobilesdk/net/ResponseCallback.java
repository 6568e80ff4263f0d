package com.jd.smartcloudmobilesdk.net;

/**
 * Receives the outcome of one {@link NetManager} request. onStart runs at once on the calling
 * thread; onSuccess or onFailure, then onFinish, run on the main thread.
 */
public abstract class ResponseCallback {

    /** Called on the calling thread before the request is sent. */
    public void onStart() {
    }

    /** Called on the main thread after onSuccess or onFailure. */
    public void onFinish() {
    }

    /** The body of a 2xx answer, as text. */
    public abstract void onSuccess(String response);

    /** A transport error or a non-2xx answer, as a short text. */
    public abstract void onFailure(String info);
}
