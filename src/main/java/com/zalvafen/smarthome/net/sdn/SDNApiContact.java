/*
 * Holds constants: the SDN API base URL, and in CommonContact the fixed key strings under which
 * session, device, loid and push-update values are cached; interface fields are implicitly public
 * static final.
 */
package com.zalvafen.smarthome.net.sdn;

public interface SDNApiContact {
    String BASE_URL="https://203.0.113.10:8080/data/api/";

    interface CommonContact{
        //缓存固定key信息
        String SESSION_KEY="ssUserSessionKey";
        String MOUNT_DEVICE="mount_device";
        String DEVICE_USER_NAME="user_name";
        String DEVICE_SUM="device_sum";
        String DEVICE_LOID="loid";

        String JPUSH_UPDATE_TIME="jpush_update_time";
        String JPUSH_UPDATE_MESSAGE="jpush_update_message";
        String JPUSH_UPDATE_DIALOG="jpush_update_dialog";

    }

}
