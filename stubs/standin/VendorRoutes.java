/*
 * Part of the backend stand-in (BackendStandIn): the vendor appliances' paths (catalog guides, air monitor, purifiers, water purifier, robot vacuum), answered from the stand-in's
 * in-memory state.
 */
package standin;

final class VendorRoutes {
    static void register(BackendStandIn backend) {
    }
}
