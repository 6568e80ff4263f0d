/*
 * Part of the backend stand-in (BackendStandIn): the camera's and the JD devices' paths on the app's backend, answered from the stand-in's
 * in-memory state.
 */
package standin;

final class CameraRoutes {
    static void register(BackendStandIn backend) {
    }
}
