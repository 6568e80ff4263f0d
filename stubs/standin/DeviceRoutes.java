/*
 * Part of the backend stand-in (BackendStandIn): device management's paths (shares, follows, unbind), answered from the stand-in's
 * in-memory state.
 */
package standin;

final class DeviceRoutes {
    static void register(BackendStandIn backend) {
    }
}
