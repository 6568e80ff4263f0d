/*
 * Lists settable Wi-Fi entries grouped by band: each WifiType pairs a mode with its ZwWifiInfoDT
 * access points.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 获取可以设置WIFI信息的数据实体
 *
 */
public class IntelWifiInfoDT extends BaseDT {
    private static final long serialVersionUID = 1L;
    public int wifiSwitch; // 是否有可设置路由器 1:是有  0: 没有
    public ArrayList<WifiType> infos;
    public String Status; // 业务执行结果："0"失败,"1"成功

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing IntelWifiInfoDT.
     */
    public class WifiType extends BaseDT{
        public String mode; // “1”2.4G
         public ArrayList<ZwWifiInfoDT> ap;
    }

}
