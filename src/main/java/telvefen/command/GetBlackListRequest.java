package telvefen.command;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import telvefen.auth.TywgCallback;
import telvefen.model.ClientItemDT;
import telvefen.util.GsonHolder;

/**
 * Reads the gateway's black list (MACList, ';'-separated) and marks each client of clientList:
 * InternetAccess "1" when it is listed (no internet), else "0". The success string is the list as JSON.
 */
public class GetBlackListRequest extends GatewayRequest {

	private final ArrayList<ClientItemDT> clientList;

	public GetBlackListRequest(Context context, String mac, ArrayList<ClientItemDT> clientList, TywgCallback callback) {
		super(context, mac, callback);
		this.clientList = clientList;
	}

	@Override
	protected String cmdType() {
		return "GET_BLACK_LIST";
	}

	@Override
	protected String onResult(JSONObject ret) {
		List<String> black = Arrays.asList(ret.optString("MACList").toUpperCase().split(";"));
		for (ClientItemDT item : clientList) {
			if (item != null) {
				item.InternetAccess = item.MAC != null && black.contains(item.MAC.toUpperCase()) ? "1" : "0";
			}
		}
		return GsonHolder.getGson().toJson(clientList);
	}
}
