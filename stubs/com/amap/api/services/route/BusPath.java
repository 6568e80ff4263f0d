// Stand-in for the map and location SDK's BusPath: a bus trip found by the RouteSearch stand-in (one
// ride, straight from start to target, no walking); calls no server.
package com.amap.api.services.route;

import java.util.List;

public class BusPath extends Path {
    private final List<BusStep> steps;

    BusPath(float distance, long duration, List<BusStep> steps) {
        super(distance, duration);
        this.steps = steps;
    }

    public List<BusStep> getSteps() {
        return steps;
    }
}
