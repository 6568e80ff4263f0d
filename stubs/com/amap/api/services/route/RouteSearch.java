// Stand-in for the map and location SDK's RouteSearch: plans on the device, without a road map. Each
// search finds one path of one step (for the bus: one ride, no walk) going straight from start to
// target, with no traffic data: its length by the haversine formula, its
// time at a plain speed per mode (walk 5 km/h, bus 20 km/h, drive 40 km/h). Answers later on the main
// thread with code 1000; a query missing a start or target gets code 1901 and no result. Calls no server.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * The mode, city and night flag are dropped in this stub, while the SDK sends them to its
         * transit planner.
         */
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        /**
         * Mode, waypoints, avoided areas and avoided road are dropped here, unlike the SDK, which
         * plans around them.
         */
        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    private static final int INVALID_QUERY = 1901;
    private static final double WALK_MPS = 5 / 3.6, BUS_MPS = 20 / 3.6, DRIVE_MPS = 40 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateBusRouteAsyn(final BusRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!valid(ft)) {
                listener.onBusRouteSearched(null, INVALID_QUERY);
                return;
            }
            // The SDK asks its server for real transit lines; this stub makes one ride along the
            // straight line from start to target, with no walking step.
            float metres = distance(ft);
            BusStep ride = new BusStep(null, Collections.singletonList(new RouteBusLineItem(line(ft))));
            BusPath path = new BusPath(metres, Math.round(metres / BUS_MPS), Collections.singletonList(ride));
            listener.onBusRouteSearched(new BusRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(path)), 1000);
        });
    }

    public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!valid(ft)) {
                listener.onDriveRouteSearched(null, INVALID_QUERY);
                return;
            }
            float metres = distance(ft);
            DrivePath path = new DrivePath(metres, Math.round(metres / DRIVE_MPS),
                    Collections.singletonList(new DriveStep(line(ft))));
            listener.onDriveRouteSearched(new DriveRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(path)), 1000);
        });
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final FromAndTo ft = query.getFromAndTo();
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (!valid(ft)) {
                listener.onWalkRouteSearched(null, INVALID_QUERY);
                return;
            }
            float metres = distance(ft);
            WalkPath path = new WalkPath(metres, Math.round(metres / WALK_MPS),
                    Collections.singletonList(new WalkStep(line(ft))));
            listener.onWalkRouteSearched(new WalkRouteResult(ft.getFrom(), ft.getTo(), Collections.singletonList(path)), 1000);
        });
    }

    private static boolean valid(FromAndTo ft) {
        return ft != null && ft.getFrom() != null && ft.getTo() != null;
    }

    private static List<LatLonPoint> line(FromAndTo ft) {
        return Arrays.asList(ft.getFrom(), ft.getTo());
    }

    /** Great-circle distance in metres (haversine, mean earth radius). */
    private static float distance(FromAndTo ft) {
        double lat1 = Math.toRadians(ft.getFrom().getLatitude()), lat2 = Math.toRadians(ft.getTo().getLatitude());
        double dLat = lat2 - lat1, dLon = Math.toRadians(ft.getTo().getLongitude() - ft.getFrom().getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Gives straight-line length, not the road length the SDK returns; for example, one degree
        // of latitude comes to about 111,195 m.
        return (float) (2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h))));
    }
}
