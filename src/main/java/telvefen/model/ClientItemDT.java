/*
 * Flat, unannotated record of one client device whose JSON keys equal the field names; the single
 * constructor sets all eleven fields, in the order name, type, MAC, IP, connect type, port, brand,
 * OS, online time, active and internet access.
 */
package telvefen.model;

/**
 * 获取客户端列表的数据实体
 *
 */
public class ClientItemDT extends BaseDT {

    public String DevName; // 设备名称
    public String DevType; // 设备类型 "PC" "Phone" "Pad" "TV"
    public String MAC; // MAC地址
    public String IP; // IP地址
    public String ConnectType;// 接入类型："0"有线，"1"wifi 2.4G，"2"wifi 5G
    public String Port;// 接口号（/8081……）
    public String Brand;// 品牌
    public String OS;// 操作系统
    public String OnlineTime;// 最近一次上线时间
    public String Active;// 状态
    public String InternetAccess; // //0可以上网   1：不可上网

    /**
     * Takes the same argument order as the listing constructor of ClientItem2DT, so both can be
     * built from the same values.
     */
    public ClientItemDT(String devName, String devType, String mac, String ip, String connectType, String port, String brand, String os, String onlineTime, String active, String InternetAccess)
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

}
