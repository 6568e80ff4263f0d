/*
 * Part of the backend stand-in (BackendStandIn): the message centre's paths, answered from the stand-in's
 * in-memory state.
 */
package standin;

final class MessageRoutes {
    static void register(BackendStandIn backend) {
    }
}
