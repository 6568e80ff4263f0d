/*
 * Response for indicator-light and restart commands, which also carries the Wi-Fi and LED schedule
 * fields as strings.
 */
package telvefen.model;

/**
 * 获取指示灯开关、设备重启的响应数据实体
 */
public class GetServiceResDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String CmdType;//业务命令类型 "ONT":获取天翼网关信息
    public String SequenceId; // 消息顺序号
    public String Status; // 业务执行结果："0"失败,"1"成功
    public String FailReason; // 业务失败原因
    public String LEDStatus; // //"0"不可以修改 "1"：可以修改
    public String HGWSLEEP;
    public String wifiEnable;
    public String wifiStartTime;
    public String wifiEndTime;
    public String wifiControlCycle;
    public String LEDEnable;
    public String LEDStartTime;
    public String LEDEndTime;
    public String LEDControlCycle;
    /**
     * Writes only LEDStatus and HGWSLEEP as a JSON-style object.
     */
    @Override
    public String toString() {
        return "{\"LEDStatus\":\"" + LEDStatus + "\",\"HGWSLEEP\":\"" + HGWSLEEP + "\"}";
    }
    /**
     * Wi-Fi schedule view in which wifiEnable is written under the key "wifiTimeEnable";
     * wifiControlCycle and the LED schedule fields are not included.
     */
    public String toString2() {
        return "{\"wifiStartTime\":\"" + wifiStartTime + "\",\"wifiEndTime\":\"" + wifiEndTime + "\",\"wifiTimeEnable\":\"" + wifiEnable + "\"}";
    }
}
