package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

/**
 * <pre>
 *     desc   : 查询APP是否升级Ack
 * </pre>
 */

public class AppUpdateResponse extends BaseResponse {
}
