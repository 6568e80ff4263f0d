/*
 * Holds a WiFi settings reply: SSID, password, encryption, traffic counters, channel, power
 * levels, enable flags and a timed on/off window. toString renders the main settings as a
 * JSON-style object. toString2 renders only the time window.
 */
package telvefen.model;

/**
 * WiFi信息返回数据
 */
public class WifiInfoDT extends BaseDT {


    private static final long serialVersionUID = 1L;
    public String Status;
    public String FailReason;
    public String SSID;
    public String PWD;
    public String ENCRYPT;
    public String SEND;
    public String RECV;
    public String Channel;
    public String LOID;
    public String PowerLevel;
    public String PowerLevel_5G;
    public String Enable;
    public String WIFISameSSIDStatus;
    public String wifiControlCycle;
    public String wifiEndTime;
    public String wifiStartTime;
    public String Active;
    public String wifiEnable;
    public String SSIDIndex;
    public String MaxPowerValue;
    public String SequenceId;
    public String CmdType;

    public WifiInfoDT() {
    }

    @Override
    public String toString() {
        // A null field prints as the quoted text null, for example "Enable":"null".
        return "{" +
                "\"SSID\":\"" + SSID + '\"' +
                ",\"PWD\":\"" + PWD + '\"' +
                ",\"ENCRYPT\":\"" + ENCRYPT + '\"' +
                ",\"PowerLevel\":\"" + PowerLevel + '\"' +
                ",\"Enable\":\"" + Enable + '\"' +
                ",\"wifiEnable\":\"" + wifiEnable + '\"' +
                ",\"SSIDIndex\":\"" + SSIDIndex + '\"' +
                ",\"MaxPowerValue\":\"" + MaxPowerValue + '\"' +
                '}';
    }


    /**
     * Active is published under the key wifiTimeEnable. For example, start 08:00, end 22:00 and
     * Active 1 give {"wifiStartTime":"08:00","wifiEndTime":"22:00","wifiTimeEnable":"1"}.
     */
    public String toString2() {
        return "{" +
                "\"wifiStartTime\":\"" + wifiStartTime + '\"' +
                ",\"wifiEndTime\":\"" + wifiEndTime + '\"' +
                ",\"wifiTimeEnable\":\"" + Active + '\"' +
                '}';
    }
}
