/*
 * One external device entry holding vendor, model, MAC, versions, connection state and Wi-Fi
 * support flag, all as strings.
 */
package telvefen.model;

/**
 * 获取外接设备的数据实体
 *
 */
public class IntelDeviceDT extends BaseDT {
    private static final long serialVersionUID = 1L;
    public String Vendor; // 设备厂商
    public String Model; // 设备型号
    public String MAC; // 设备MAC
    public String HDVersion; // 设备硬件版本号
    public String SWVersion; // 设备软件版本号
    public String ConnectType; // 已接入wifi：1。  绑定中：2。  已绑定wifi：3
    public String OnlineTime; // 接入时长，秒为单位
    public String SupportSetWiFi;//是否支持同WiFi：1：支持。0：不支持

	/**
	 * All eight parameters are Strings, so swapping two of them still compiles; keep the order
	 * Vendor, Model, MAC, hardware, software, ConnectType, OnlineTime, SupportSetWiFi.
	 */
	public IntelDeviceDT(String Vendor, String Model, String MAC, String  HDVersion, String SWVersion, String ConnectType,
                         String OnlineTime, String SupportSetWiFi){
		this.Vendor=Vendor;
		this.Model=Model;
		this.MAC=MAC;
		this.HDVersion=HDVersion;
		this.SWVersion=SWVersion;
		this.ConnectType=ConnectType;
		this.OnlineTime=OnlineTime;
		this.SupportSetWiFi=SupportSetWiFi;
	}
}
