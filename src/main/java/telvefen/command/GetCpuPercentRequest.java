/*
 * Sends the gateway command QUERY_CPU_INFO and returns the reply's Percent field as the result
 * string.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONObject;

import telvefen.auth.TywgCallback;

/**
 * Reads the gateway's CPU use in percent.
 */
public class GetCpuPercentRequest extends GatewayRequest {

	public GetCpuPercentRequest(Context context, String mac, TywgCallback callback) {
		super(context, mac, callback);
	}

	@Override
	protected String cmdType() {
		return "QUERY_CPU_INFO";
	}

	@Override
	protected String onResult(JSONObject ret) {
		// optString gives an empty string, not an exception, when Percent is absent.
		return ret.optString("Percent");
	}
}
