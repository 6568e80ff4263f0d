/*
 * Builds the byte frames sent to the device: each frame starts with 0, then the command byte, then
 * its parameters. The constants name the command bytes that replies echo at index 1.
 */
package health720.blelib.util;

public class BleMessage {
    public static final byte COMMAND_CK3BAO_SET_URL = 0x21;
    public static final byte COMMAND_CK3BAO_SET_PLACEID = 0x22;

    public static final byte COMMAND_CK3BAO_READ_USB_STATE = 0x26;//读取usb状态  1:供电状态 其他:没连接
    public static final byte COMMAND_CK3BAO_READ_WIFI_CURRENT_STATE = 0x19;
    public static final byte COMMAND_CK3BAO_SUPPLY_POWER = 0x2F;//开启保持供电状态命令
    public static final byte COMMAND_CK3BAO_START_SCAN_WIFI = 0x28;//开始搜索wifi
    public static final byte COMMAND_CK3BAO_READ_SCAN_WIFI = 0x29;//获取搜索到的wifi信息
    public static final byte COMMAND_CK3BAO_READ_SCAN_WIFI_SSID = 0x2A;//获取wifi的SSID名称
    public static final byte COMMAND_CK3BAO_SET_WIFI_MAC = 0x27;//设置wifi模块mac地址
    public static final byte COMMAND_CK3BAO_OVER_SET_WIFI = 0x2D;

    public static final byte COMMAND_WIFI_SSID_SET = 0x17;//ssid设置命令
    public static final byte COMMAND_WIFI_PWD_SET = 0x18;//pwd设置命令


    /**
     * 第一个字节都是0、第2个字节是命令，第三个是参数。
     *
     * @param command 命令
     */
    public static byte[] Command_Ck3_One(byte command){
        return new byte[]{0,command,0};
    }

    /**
     * The int is narrowed to one byte, so only its low 8 bits go out, e.g. 300 becomes 44.
     */
    public static byte[] Command_Ck3_Two(byte command,int command2){
        return new byte[]{0,command,(byte) command2};
    }

    /**
     * Four-byte frame: entry index, then a type byte selecting which part to read.
     */
    public static byte[] Command_Ck3_Get_SSID_OR_PLACEID(byte command,int num,byte type){
        return new byte[]{0,command,(byte)num,type};
    }


    /**
     * Copies pass after a 3-byte header, e.g. a 5-byte pass gives an 8-byte frame; num is narrowed
     * as in Command_Ck3_Two.
     */
    public static byte[] Command_Ck3_Wifi_Set(byte command, int num, byte[] pass) {
        byte[] context = new byte[3 + pass.length];
        context[0] = 0;
        context[1] = command;
        context[2] = (byte) num;
        for (int i = 0; i < pass.length; i++) {
            context[3 + i] = pass[i];
        }
        return context;
    }
    /**
     * No index byte here: the MAC bytes follow the command byte directly.
     */
    public static byte[] Command_Ck3_Set_Wifi_Mac(byte[] mac) {
        byte[] context = new byte[2 + mac.length];
        context[0] = 0;
        context[1] = COMMAND_CK3BAO_SET_WIFI_MAC;
        for (int i = 2; i < context.length; i++) {
            context[i] = mac[i - 2];
        }
        return context;
    }
}
