/*
 * Response wrapper pairing a status string with a list of time-limited DevTimeDT entries.
 */
package telvefen.model;

import java.util.ArrayList;

public class DevTimeListDT extends BaseDT{
    public String Status; // 业务执行结果："0"失败,"1"成功
    public  ArrayList<DevTimeDT> LimitDevList;//限时设备列表
}
