/*
 * Part of the backend stand-in (BackendStandIn): the location tracker's tcp/* and the smoke sensor's
 * nb/* paths, answered from the stand-in's in-memory state.
 */
package standin;

final class TrackerRoutes {
    static void register(BackendStandIn backend) {
    }
}
