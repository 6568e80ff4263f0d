// Stand-in for the map and location SDK's BusStep: one part of a bus trip, the walk to the stop (none
// here) and the bus lines ridden; calls no server.
package com.amap.api.services.route;

import java.util.List;

public class BusStep {
    private final WalkPath walk;
    private final List<RouteBusLineItem> busLines;

    BusStep(WalkPath walk, List<RouteBusLineItem> busLines) {
        this.walk = walk;
        this.busLines = busLines;
    }

    /** The walk before the ride, or null. */
    public WalkPath getWalk() {
        return walk;
    }

    public List<RouteBusLineItem> getBusLines() {
        return busLines;
    }
}
