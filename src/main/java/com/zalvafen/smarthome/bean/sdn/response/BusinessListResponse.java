/*
 * Response exposing a public busList of BusinessTypeEntity items beside the inherited status
 * fields, with no accessors or toString.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.ui.sdn.business.entity.BusinessTypeEntity;

import java.util.List;

/**
 * <pre>
 *     desc   : 添加业务列表
 * </pre>
 */

public class BusinessListResponse extends BaseResponse {

    public List<BusinessTypeEntity> busList;
}
