package com.zalvafen.smarthome.bean.sdn.base;

/**
 * <pre>
 *     desc   : 请求基类
 * </pre>
 */

public class BaseRequest {
}
