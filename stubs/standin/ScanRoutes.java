/*
 * Part of the backend stand-in (BackendStandIn): the scan-to-add and follow paths, answered from the stand-in's
 * in-memory state.
 */
package standin;

final class ScanRoutes {
    static void register(BackendStandIn backend) {
    }
}
