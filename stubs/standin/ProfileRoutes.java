/*
 * Part of the backend stand-in (BackendStandIn): the profile, nickname, avatar upload and mall paths, answered from the stand-in's
 * in-memory state.
 */
package standin;

final class ProfileRoutes {
    static void register(BackendStandIn backend) {
    }
}
