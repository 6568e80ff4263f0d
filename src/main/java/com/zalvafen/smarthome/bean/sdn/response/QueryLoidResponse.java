package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

/**
 * <pre>
 *     desc   : loid查询Ack
 * </pre>
 */

public class QueryLoidResponse extends BaseResponse {
}
