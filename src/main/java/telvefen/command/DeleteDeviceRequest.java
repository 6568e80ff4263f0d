/*
 * Fills in the three hooks of GatewayRequest: the command type, a DeviceID parameter in the
 * command JSON, and the whole decoded return parameter as the success string. It is run like any
 * Runnable, and the base class does the posting.
 */
package telvefen.command;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import telvefen.auth.TywgCallback;

/**
 * Removes the attached smart device deviceId from the gateway chosen by mac.
 */
public class DeleteDeviceRequest extends GatewayRequest {

	private final String deviceId;

	public DeleteDeviceRequest(Context context, String deviceId, String mac, TywgCallback callback) {
		super(context, mac, callback);
		this.deviceId = deviceId;
	}

	@Override
	protected String cmdType() {
		return "DELETE_DEVICE";
	}

	@Override
	protected void putParams(JSONObject json) throws JSONException {
		json.put("DeviceID", deviceId);
	}

	@Override
	protected String onResult(JSONObject ret) {
		return ret.toString();
	}
}
