// Stand-in for the vendor's trace record (TraceNode): one step of a traced business flow.
package com.galdarix.uhome.trace.api;

public class TraceNode {
    private String businessName;
    private String protocol;

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    public String toString() {
        return businessName + " (" + protocol + ")";
    }
}
