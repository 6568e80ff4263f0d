/*
 * Holds one LAN client device as exchanged with the gateway, with Gson mapping most fields to
 * short JSON keys such as "DN" or "MUB". One constructor fills only the access and bandwidth
 * settings, the other fills the listing fields, and toString writes the fields back out as
 * JSON-style text under the long Java field names.
 */
package telvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * 获取客户端列表的数据实体
 *
 */
public class ClientItem2DT extends BaseDT {

    public String MAC; // MAC地址
    /**
     * Gson reads and writes this field under the key "DN"; each annotated field below works the
     * same way with its own short key.
     */
    @SerializedName("DN")
    public String DevName; // 设备名称
    @SerializedName("DT")
    public String DevType; // 设备类型 "PC" "Phone" "Pad" "TV"
    public String IP; // IP地址
    @SerializedName("CT")
    public String ConnectType;// 接入类型："0"有线，"1"wifi 2.4G，"2"wifi 5G
    @SerializedName("Po")
    public String Port;// 接口号（/8081……）
    @SerializedName("Br")
    public String Brand;// 品牌
    @SerializedName("Mo")
    public String Model;// 型号
    public String OS;// 操作系统
    @SerializedName("Act")
    public String Active;// 状态
    @SerializedName("LAT")
    public String LatestActiveTime;// 最近一次上线时间
    @SerializedName("LIT")
    public String LatestInactiveTime;// 最近一次下线时间
    @SerializedName("OT")
    public String OnlineTime;// 历史总上线时间
    @SerializedName("RB")
    public String RxBytes;// 下载流量
    @SerializedName("TB")
    public String TxBytes;// 上传流量
    @SerializedName("PL")
    public String PowerLevel;// 电量
    @SerializedName("DON")
    public String DeviceOnlineNofication;// 设备上线通知
    /**
     * This is a plain int, so a payload without "CS" leaves it at 0 rather than null.
     */
    @SerializedName("CS")
    public int ControlStatus;// 1,2,3
    @SerializedName("SA")
    public int StorageAccess; // 外接存储访问. 0:可以访问 1：不可访问
    @SerializedName("IA")
    public String InternetAccess; // //0可以上网   1：不可上网
    /**
     * The bandwidth limits are longs, and toString writes them without quotes.
     */
    @SerializedName("MUB")
    public long MaxUSBandwidth;//上行带宽
    @SerializedName("MDB")
    public long MaxDSBandwidth;//下行带宽
    @SerializedName("LTS")
    public String LanhostTimerSet;
//设备限速参数
    public ClientItem2DT(String mac, String InternetAccess, int StorageAccess, long MaxUSBandwidth, long MaxDSBandwidth,String DeviceOnlineNofication)
    {
        super();
        this.MAC = mac;
        this.InternetAccess=InternetAccess;
        this.StorageAccess = StorageAccess;
        this.MaxUSBandwidth=MaxUSBandwidth;
        this.MaxDSBandwidth=MaxDSBandwidth;
        this.DeviceOnlineNofication = DeviceOnlineNofication;
    }

    /**
     * Sets the listing fields only, so Model, the traffic counters, the latest active and inactive
     * times, PowerLevel and the numeric settings keep their defaults of null or 0.
     */
    public ClientItem2DT(String devName, String devType, String mac, String ip, String connectType, String port, String brand, String os, String onlineTime, String active, String InternetAccess)
    {
        super();
        this.DevName = devName;
        this.DevType = devType;
        this.MAC = mac;
        this.IP = ip;
        this.ConnectType=connectType;
        this.Port=port;
        this.Brand=brand;
        this.OS=os;
        this.OnlineTime=onlineTime;
        this.Active=active;
        this.InternetAccess = InternetAccess;
    }

    /**
     * ControlStatus, StorageAccess and both bandwidths go out unquoted, other fields quoted, and
     * null strings appear as "null". Keys are field names, not the serialized short names, so MAC
     * "aa" and ControlStatus 1 start the text as {"MAC":"aa","DevName":"null","ControlStatus":1.
     */
    @Override
    public String toString() {
        return "{\"MAC\":\"" + MAC + "\",\"DevName\":\"" + DevName
                + "\",\"ControlStatus\":" + ControlStatus+ ",\"InternetAccess\":\"" + InternetAccess
                +"\",\"StorageAccess\":"+StorageAccess+",\"MaxUSBandwidth\":"+MaxUSBandwidth
                +",\"MaxDSBandwidth\":"+MaxDSBandwidth+",\"DevType\":\"" + DevType
                + "\",\"IP\":\"" + IP + "\",\"ConnectType\":\"" + ConnectType+"\",\"Port\":\""+Port
                + "\",\"Brand\":\"" + Brand + "\",\"Model\":\"" + Model +"\",\"OS\":\""+OS
                + "\",\"Active\":\"" + Active + "\",\"LatestActiveTime\":\"" + LatestActiveTime+"\",\"LatestInactiveTime\":\""+LatestInactiveTime
                + "\",\"OnlineTime\":\"" + OnlineTime + "\",\"RxBytes\":\"" + RxBytes+"\",\"TxBytes\":\""+TxBytes
                + "\",\"PowerLevel\":\"" + PowerLevel + "\",\"DeviceOnlineNofication\":\""+DeviceOnlineNofication
                + "\",\"LanhostTimerSet\":\""+LanhostTimerSet+"\"}";
    }
}
