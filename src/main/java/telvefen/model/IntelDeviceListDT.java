/*
 * Wrapper for external devices whose DeviceList starts as an empty list when the object is
 * constructed.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 获取外接设备列表的数据实体
 *
 */
public class IntelDeviceListDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public ArrayList<IntelDeviceDT> DeviceList=new ArrayList<IntelDeviceDT>(); // 外接设备列表
}
