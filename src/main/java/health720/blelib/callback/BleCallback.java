package health720.blelib.callback;

import org.json.JSONObject;

/**
 * Receives every state change of the BLE air-monitor library: scanning, connecting, the Wi-Fi
 * networks the device sees and the outcome of configuring its Wi-Fi. resultJson may be null.
 */
public interface BleCallback {
    void bleState(BleResultCode resultCode, JSONObject resultJson);
}
