/*
 * Query response exposing a public platformList of SmartNetworkingEntity items beside the
 * inherited status fields, with no accessors.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.ui.sdn.smart.entity.SmartNetworkingEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : 智能组网查询返回实体类
 * </pre>
 */

public class SmartNetworkingQueryResponse extends BaseResponse {

    public List<SmartNetworkingEntity> platformList;
}
