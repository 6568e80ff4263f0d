package com.zalvafen.smarthome.bean.sdn.request;

import com.zalvafen.smarthome.bean.sdn.base.BaseRequest;

/**
 * <pre>
 *     desc   : 查询APP是否升级请求参数
 * </pre>
 */

public class AppUpdateRequest extends BaseRequest {
}
