package telvefen.model;

/**
 * 获取智能插座是否支持同WiFi和同开关的数据实体
 *
 */
public class IntelGetDT extends BaseDT {
    private static final long serialVersionUID = 1L;
    public String CmdType;// 业务命令类型 "ONT":获取天翼网关信息
    public String SequenceId; // 消息顺序号
    public String SameWiFiSwitch; // 设备电源开关是否与WiFi同步开关 1：同步  0：不同步
    public String SameStatusSwitch; // 各设备开关状态是否同步 1：同步  0：不同步
    public String Status; // 业务执行结果："0"失败,"1"成功
    public String FailReason; // 失败原因，成功为0，其他失败

    @Override
    public String toString() {
        // Only the two switch fields are included.
        return "{\"SameWiFiSwitch\":\"" + SameWiFiSwitch + "\",\"SameStatusSwitch\":\"" + SameStatusSwitch + "\"}";
    }
}
