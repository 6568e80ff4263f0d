/*
 * Gateway description holding status, identity, version and server address fields.
 */
package telvefen.model;

/**
 * 获取天翼网关信息的数据实体
 *
 */
public class GateWayInfoDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * This is an int, so an absent Online value reads as 0.
     */
    public int    Online;//网关状态：1：在线，0离线
    public String Name;//模块名称
    public String Version;//版本
    public String IP;//IP地址
    public String SerURL;//服务器URL
    public String LOID;//网关账号
    public String mac;//MAC地址
    public String DownloadURL;
    public String ServerURL;
    public String ServerURL1;
    public String device_type;
    public String PlatformID;
    public String fwver;
    public String hwver;
    public String model;
    public String appVer;

    /**
     * Writes only mac, Name, LOID, Version and SerURL; Online, IP and the URL, type and version
     * fields declared below are left out.
     */
    @Override
    public String toString() {
        return "{\"mac\":\"" + mac + "\",\"Name\":\"" + Name
                + "\",\"LOID\":\"" + LOID+ "\",\"Version\":\"" + Version+"\",\"SerURL\":\""+SerURL
                + "\"}";
    }
}
