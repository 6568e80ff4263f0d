package telvefen.command;

import android.content.Context;

import org.json.JSONObject;

import telvefen.auth.TywgCallback;

/**
 * Starts the gateway's speed-test download and returns what it reports.
 */
public class DownloadRequest extends GatewayRequest {

	public DownloadRequest(Context context, String mac, TywgCallback callback) {
		super(context, mac, callback);
	}

	@Override
	protected String cmdType() {
		return "SPEED_TEST_DOWNLOAD";
	}

	@Override
	protected String onResult(JSONObject ret) {
		return ret.toString();
	}
}
