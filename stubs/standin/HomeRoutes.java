/*
 * Part of the backend stand-in (BackendStandIn): the home tab's paths (home data, gateways, scenes, device status), answered from the stand-in's
 * in-memory state.
 */
package standin;

final class HomeRoutes {
    static void register(BackendStandIn backend) {
    }
}
