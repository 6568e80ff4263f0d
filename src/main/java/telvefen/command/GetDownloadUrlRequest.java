/*
 * Sends GET_DOWNLOAD_URL to the gateway and returns the DownloadURL field of its reply as the
 * result string.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONObject;

import telvefen.auth.TywgCallback;

/**
 * Asks the gateway for the speed-test download address.
 */
public class GetDownloadUrlRequest extends GatewayRequest {

	public GetDownloadUrlRequest(Context context, String mac, TywgCallback callback) {
		super(context, mac, callback);
	}

	@Override
	protected String cmdType() {
		return "GET_DOWNLOAD_URL";
	}

	@Override
	protected String onResult(JSONObject ret) {
		// An absent DownloadURL yields an empty string rather than null.
		return ret.optString("DownloadURL");
	}
}
