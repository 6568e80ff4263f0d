/*
 * Holds an SSID, a password and an integer enable flag.
 */
package telvefen.model;

public class ZwWifiInfoDT extends BaseDT{
    private static final long serialVersionUID = 1L;
    public String ssid;
    public String pwd;
    public int enable;
}
