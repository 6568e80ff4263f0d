/*
 * Response type that extends BaseResponse with a public list of SpeedUpServiceEntity items, read
 * directly since it has no accessors.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.ui.sdn.speed.entity.SpeedUpServiceEntity;

import java.util.List;

public class SpeedUpServiceResponse extends BaseResponse {
    public List<SpeedUpServiceEntity> platformList;

}
