/*
 * Part of the backend stand-in (BackendStandIn): the sharing, mall task, device plugin and help-centre paths, answered from the stand-in's
 * in-memory state.
 */
package standin;

final class ShareRoutes {
    static void register(BackendStandIn backend) {
    }
}
