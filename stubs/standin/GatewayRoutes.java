/*
 * Part of the backend stand-in (BackendStandIn): the home gateway pages' paths (tianyi/*), answered
 * from the stand-in's in-memory state.
 */
package standin;

final class GatewayRoutes {
    static void register(BackendStandIn backend) {
    }
}
