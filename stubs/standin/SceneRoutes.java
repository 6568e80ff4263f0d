/*
 * Part of the backend stand-in (BackendStandIn): the scene, air-conditioner, water-heater and device-binding paths, answered from the stand-in's
 * in-memory state.
 */
package standin;

final class SceneRoutes {
    static void register(BackendStandIn backend) {
    }
}
