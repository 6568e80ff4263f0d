/*
 * Sends GET_DEVICE_LIST to the gateway and returns the whole reply object as JSON text, without
 * picking out any field, for the caller to parse.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONObject;

import telvefen.auth.TywgCallback;

/**
 * Lists the smart devices attached to the gateway (IntelDeviceListDT's DeviceList).
 */
public class GetDeviceListRequest extends GatewayRequest {

	public GetDeviceListRequest(Context context, String mac, TywgCallback callback) {
		super(context, mac, callback);
	}

	@Override
	protected String cmdType() {
		return "GET_DEVICE_LIST";
	}

	@Override
	protected String onResult(JSONObject ret) {
		return ret.toString();
	}
}
