/*
 * Part of the backend stand-in (BackendStandIn): the scene, air-conditioner, water-heater and device-binding paths, answered from the stand-in's
 * in-memory state.
 */
package standin;

import static standin.BackendStandIn.OK;
import static standin.BackendStandIn.reply;
import static standin.BackendStandIn.str;

final class SceneRoutes {
    static void register(BackendStandIn backend) {
        HomeRoutes home = HomeRoutes.of(backend);
        backend.route("esgaBaseScene/deleteScene", p -> home.scenes.remove(str(p, "scId")) != null
                ? reply(OK, "删除成功") : reply("000001", "场景不存在"));
    }
}
