// Stand-in for the map and location SDK's Inputtips (search suggestions): without a place database it
// knows only coordinates. A keyword that is a "lat,lon" pair (as the geocoding stand-in writes
// addresses) gives one tip at that point, named by the keyword, in the query's city; any other keyword
// gives no tips. Answers later on the main thread with code 1000. Calls no server.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(() -> {
            if (listener != null) {
                listener.onGetInputtips(tips(), 1000);
            }
        });
    }

    private List<Tip> tips() {
        List<Tip> tips = new ArrayList<>();
        String keyword = query.getKeyword() == null ? "" : query.getKeyword().trim();
        String[] parts = keyword.split("\\s*[,，]\\s*");
        if (parts.length != 2) {
            return tips;
        }
        double latitude, longitude;
        try {
            latitude = Double.parseDouble(parts[0]);
            longitude = Double.parseDouble(parts[1]);
        } catch (NumberFormatException e) {
            return tips;
        }
        if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
            return tips;
        }
        Tip tip = new Tip();
        tip.setName(keyword);
        tip.setDistrict(query.getCity() == null ? "" : query.getCity());
        tip.setAddress(String.format(Locale.US, "%.6f,%.6f", latitude, longitude));
        tip.setTypeCode("");
        tip.setPostion(new LatLonPoint(latitude, longitude));
        tips.add(tip);
        return tips;
    }
}
