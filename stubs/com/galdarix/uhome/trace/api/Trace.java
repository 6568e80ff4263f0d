// Stand-in for the vendor's tracing client (Trace), which sends business-flow steps to the vendor's
// cloud; the stand-in writes them to the log.
package com.galdarix.uhome.trace.api;

import android.util.Log;

public class Trace {
    private final String businessId;

    private Trace(String businessId) {
        this.businessId = businessId;
    }

    public static Trace createTrace(String businessId) {
        return new Trace(businessId);
    }

    public void addSendRequestTraceNode(TraceNode node) {
        Log.i("Trace", businessId + " request: " + node);
    }

    public void addReceiveResponseTraceNode(TraceNode node) {
        Log.i("Trace", businessId + " response: " + node);
    }
}
