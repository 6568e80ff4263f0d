/*
 * Sends QUERY_SYS_DURATION to the gateway and returns the reply's SYSDuration field unchanged, as
 * text.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONObject;

import telvefen.auth.TywgCallback;

/**
 * Reads how long the gateway's system has run.
 */
public class GetSysDurationRequest extends GatewayRequest {

	public GetSysDurationRequest(Context context, String mac, TywgCallback callback) {
		super(context, mac, callback);
	}

	@Override
	protected String cmdType() {
		return "QUERY_SYS_DURATION";
	}

	@Override
	protected String onResult(JSONObject ret) {
		// optString returns an empty string if SYSDuration is absent.
		return ret.optString("SYSDuration");
	}
}
