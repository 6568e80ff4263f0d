/*
 * Response wrapper whose DevList holds ClientItem2DT entries and stays null when the payload lacks
 * it.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 客户端列表响应数据实体
 */
public class ClientItemListDT extends BaseDT {
    public String CmdType; // 业务命令类型
    public String Status; // 业务执行结果："0"失败,"1"成功
    public ArrayList<ClientItem2DT> DevList;//设备列表

}
