/*
 * Process-wide mutable gateway state shared through static fields; ApiConfig reads gatewayName as
 * the host for plugin URLs.
 */
package telvefen.net;

import telvefen.model.GateWayInfoDT;

public class GatewayConfig {

    public static String gatewayName;
    public static String gatewayIp = System.getProperty("smarthome.gatewayIp", "192.168.1.1");
    public static int selectedIndex = -1;
    public static int selectedSubIndex = -1;
    public static GateWayInfoDT gatewayInfo = new GateWayInfoDT();
}
