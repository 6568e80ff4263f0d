package health720.blelib.callback;

/**
 * States passed to BleCallback.bleState together with a JSON payload.
 */
public enum  BleResultCode {
     BLUETOOTH_CLOSE,//蓝牙关闭
     BLUETOOTH_OPEN,//蓝牙打开
     BLUETOOTH_NOT_OPEN,//蓝牙没打开 ui层应该报出蓝牙未打开错误提示
     DEVICE_NOT_FOUND,//指定要连接的设备没找到
     DEVICE_FOUNDED,//找到要连接的设备
     DEVICE_SCANNING,//扫描设备中
     DEVICE_SCAN_FAILED,//扫描设备错误
     DEVICE_DISCONNECT,//设备设断开连接
     START_CONNECT_DEVICE,//开始连接设备
     DEVICE_CONNECTED,//设备连接成功
     COMMAND_SEND_TIMEOUT,
     REGISTER_NOTIFY_CAHR_FAILED,//注册通知失败
     DEVICE_USB_DISCONNECT,//设备usb没有插入
     START_SEARCH_WIFI,//开始搜索wifi
     START_SEARCH_WIFI_FAILED,//开始搜索wifi失败
     /**
      * Sent once per network, with ssid, wifi_mac, rssi, auth_mode and index.
      */
     SEARCHING_WIFI,//搜索wifi中
     SEARCH_WIFI_OVER,//wifi搜索完毕
     START_CONFIGURE_WIFI,//开始配置wifi
     ENABLE_DEVICE_WIFI,//打开设备wifi
     DEVICE_CONNECTING_WIFI,//设备连接wifi中
     WIFI_CONNECT_TIME_OUT,//wifi连接超时
     DEVICE_CONFIGURE_SUCCESS,//wifi设备配置成功
     DEVICE_CONFIGURE_FAILED,//wifi设备配置不成功
}
