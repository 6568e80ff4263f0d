/*
 * Declares the SDN backend's HTTP endpoints as a Retrofit interface, with one method per server
 * action. Each method is a POST to a relative path, and the request object is serialized as the
 * body. Queries return endpoint-specific response types, while most add, open, stop, delete,
 * reboot and reset actions return the shared BaseResponse. The paths have no leading slash, so
 * Retrofit resolves them under the path of whatever base URL the Retrofit instance is built with,
 * not at the host root. Each path must match the server's spelling character for character.
 */
package com.zalvafen.smarthome.net.sdn;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;
import com.zalvafen.smarthome.bean.sdn.request.AppUpdateRequest;
import com.zalvafen.smarthome.bean.sdn.request.BlacklistDeviceRequest;
import com.zalvafen.smarthome.bean.sdn.request.BlacklistRequest;
import com.zalvafen.smarthome.bean.sdn.request.BusinessIsPauseReq;
import com.zalvafen.smarthome.bean.sdn.request.BusinessListRequest;
import com.zalvafen.smarthome.bean.sdn.request.CloseWifiRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceInfoRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceStatusRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingCloseRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingOpenRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceTimingSettingRequest;
import com.zalvafen.smarthome.bean.sdn.request.DeviceUpdateRequest;
import com.zalvafen.smarthome.bean.sdn.request.DisableSpeedUpServiceParams;
import com.zalvafen.smarthome.bean.sdn.request.GetWifiSettingsRequest;
import com.zalvafen.smarthome.bean.sdn.request.LoadNetworkingLRequest;
import com.zalvafen.smarthome.bean.sdn.request.LoginRequest;
import com.zalvafen.smarthome.bean.sdn.request.MountDeviceInfoRequest;
import com.zalvafen.smarthome.bean.sdn.request.RebootRequest;
import com.zalvafen.smarthome.bean.sdn.request.ResetRequest;
import com.zalvafen.smarthome.bean.sdn.request.SDNInfoRequest;
import com.zalvafen.smarthome.bean.sdn.request.SmartNetworkingCloseRequest;
import com.zalvafen.smarthome.bean.sdn.request.SmartNetworkingOpenRequest;
import com.zalvafen.smarthome.bean.sdn.request.SmartNetworkingQueryRequest;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpIpSettingRequest;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpListRequest;
import com.zalvafen.smarthome.bean.sdn.request.SpeedUpServiceParams;
import com.zalvafen.smarthome.bean.sdn.request.WifiSettingsRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiTimingRequest;
import com.zalvafen.smarthome.bean.sdn.request.WifiTimingSettingRequest;
import com.zalvafen.smarthome.bean.sdn.request.WlanOnAndOffRequest;
import com.zalvafen.smarthome.bean.sdn.response.AppUpdateResponse;
import com.zalvafen.smarthome.bean.sdn.response.BlacklistResponse;
import com.zalvafen.smarthome.bean.sdn.response.BusinessIsPauseRes;
import com.zalvafen.smarthome.bean.sdn.response.BusinessListResponse;
import com.zalvafen.smarthome.bean.sdn.response.DeviceInfoResponse;
import com.zalvafen.smarthome.bean.sdn.response.DeviceStatusResponse;
import com.zalvafen.smarthome.bean.sdn.response.DeviceTimingResponse;
import com.zalvafen.smarthome.bean.sdn.response.ElinkPlatInfoResponse;
import com.zalvafen.smarthome.bean.sdn.response.LoginResponse;
import com.zalvafen.smarthome.bean.sdn.response.MountingDeviceResponse;
import com.zalvafen.smarthome.bean.sdn.response.QueryAccPlatResponse;
import com.zalvafen.smarthome.bean.sdn.response.QueryLoidResponse;
import com.zalvafen.smarthome.bean.sdn.response.SDNInfoResponse;
import com.zalvafen.smarthome.bean.sdn.response.SmartNetworkingQueryResponse;
import com.zalvafen.smarthome.bean.sdn.response.SpeedUpServiceResponse;
import com.zalvafen.smarthome.bean.sdn.response.WifiSettingResponse;
import com.zalvafen.smarthome.bean.sdn.response.WifiTimingResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit.create generates the implementation. Each returned RxJava Observable is cold, so no
 * request is sent until it is subscribed, and every new subscription sends a fresh request.
 * Several endpoints share bean types: open and add take the same speed-up or networking params,
 * and stop and delete share another type. elinkPlatBussInfo and elinkPlatInfo take and return
 * identical types and differ only in path. queryLoid takes no argument, so it sends no request
 * object. updateWlan returns the same WifiSettingResponse type as the getDeviceWlanList query.
 */
public interface SDNHttpService {

    /**
     * SDN登录操作
     */
    @POST("auth/login.do")
    Observable<LoginResponse> userLogin(@Body LoginRequest accountRequest);

    /**
     * 查询默认业务列表
     */
    @POST("bus/busList.do")
    Observable<BusinessListResponse> busList(@Body BusinessListRequest busListRequest);


    /**
     * 存在loid(手机号)查询platform_type和price_information信息
     */
    @POST("user/getDeviceList.do")
    Observable<QueryLoidResponse> queryLoid();

    /**
     * 提速业务平台下所有ip信息
     */
    @POST("acc/accPlatfortList.do")
    Observable<SpeedUpServiceResponse> accPlatfortList(@Body SpeedUpListRequest speedService);

    /**
     * 智能组网平台下所有ip信息
     */
    @POST("elink/elinkPlatfortList.do")
    Observable<SmartNetworkingQueryResponse> elinkPlatfortList(@Body SmartNetworkingQueryRequest platformRequest);


    /**
     * 拥塞业务查询
     */
    @POST("bus/busOpenStop.do")
    Observable<BusinessIsPauseRes> busOpenStop(@Body BusinessIsPauseReq businessIsPauseReq);

    /**
     * 提速业务有序IP查询
     */
    @POST("acc/getPlatformOrderedIps.do")
    Observable<QueryAccPlatResponse> getPlatformOrderedIps(@Body SpeedUpIpSettingRequest spIpInfoReq);

    /**
     * 提速业务服务开启
     */
    @POST("acc/openAccBus.do")
    Observable<BaseResponse> openAccBus(@Body SpeedUpServiceParams openAccBusParams);

    /**
     * 提速业务服务暂停
     */
    @POST("acc/stopAccBus.do")
    public Observable<BaseResponse> stopAccBus(@Body DisableSpeedUpServiceParams delAccBusParams);

    /**
     * 提速业务服务添加
     */
    @POST("acc/addAccBus.do")
    public Observable<BaseResponse> addAccBus(@Body SpeedUpServiceParams addAccBusParams);

    /**
     * 提速业务服务删除
     */
    @POST("acc/delAccBus.do")
    public Observable<BaseResponse> delAccBus(@Body DisableSpeedUpServiceParams delAccBusParams);

    /**
     * 查询APP是否升级
     */
    @POST("version/queryAppIsUpdate.do")
    Observable<AppUpdateResponse> appUpdateInfo(@Body AppUpdateRequest checkUpdate);


    //智能组网接口============================================================

    /**
     * 智能组网获取平台业务信息
     */
    @POST("elink/elinkPlatBussInfo.do")
    public Observable<ElinkPlatInfoResponse> elinkPlatBussInfo(@Body LoadNetworkingLRequest loadNetworkingLRequest);

    //拥有智能组网请求
    @POST("elink/elinkPlatInfo.do")
    public Observable<ElinkPlatInfoResponse> elinkPlatInfo(@Body LoadNetworkingLRequest loadNetworkingLRequest);

    /**
     * 添加智能组网业务
     */
    @POST("elink/addELinkBus.do")
    public Observable<BaseResponse> addELinkBus(@Body SmartNetworkingOpenRequest smartNetworkingOpenRequest);

    /**
     * 开启智能组网业务
     */
    @POST("elink/openELinkBus.do")
    public Observable<BaseResponse> openELinkBus(@Body SmartNetworkingOpenRequest smartNetworkingOpenRequest);

    /**
     * 暂停智能组网业务
     */
    @POST("elink/stopElinkBus.do")
    public Observable<BaseResponse> stopElinkBus(@Body SmartNetworkingCloseRequest smartNetworkingCloseRequest);

    /**
     * 删除智能组网业务
     */
    @POST("elink/delElinkBus.do")
    public Observable<BaseResponse> delElinkBus(@Body SmartNetworkingCloseRequest smartNetworkingCloseRequest);

    //智能组网接口============================================================

    //----------设备管理接口----------

    /**
     * 根据用户名获取设备信息
     */
    @POST("device/getDeviceInfo.do")
    public Observable<DeviceInfoResponse> getDeviceInfo(@Body DeviceInfoRequest deviceInfoReq);

    /**
     * 设备管理-设备重启
     */
    @POST("device/deviceManageReboot.do")
    public Observable<BaseResponse> deviceManageReboot(@Body RebootRequest rebootRequest);

    /**
     * 设备管理-设备恢复出厂设置
     */
    @POST("device/deviceManageReset.do")
    public Observable<BaseResponse> deviceManageReset(@Body ResetRequest resetRequest);

    /**
     * 设备管理-设备上下线通知
     */
    @POST("device/deivceStatus.do")
    public Observable<DeviceStatusResponse> deivceStatus(@Body DeviceStatusRequest deviceStatusRequest);

    /**
     * 设备管理-发起设备升级通知
     */
    @POST("device/deivceUpgradeStatus.do")
    public Observable<BaseResponse> deivceUpgradeStatus(@Body DeviceUpdateRequest deviceUpdateRequest);

    //----------WIFI管理接口----------

    /**
     * WIFI管理-查询WIFI设置信息
     */
    @POST("device/getDeviceWlanList.do")
    public Observable<WifiSettingResponse> getDeviceWlanList(@Body GetWifiSettingsRequest getWifiSettingsRequest);

    /**
     * WIFI管理-修改WIFI设置信息
     */
    @POST("device/updateWlan.do")
    public Observable<WifiSettingResponse> updateWlan(@Body WifiSettingsRequest wifiSettingsRequest);

    /**
     * WIFI管理-WIFI定时关闭设置
     */
    @POST("device/setWifiParam.do")
    public Observable<BaseResponse> setWifiParam(@Body WifiTimingSettingRequest wifiTimingSettingRequest);

    /**
     * WIFI管理-获取WIFI定时关闭状态
     */
    @POST("device/getWifiParam.do")
    public Observable<WifiTimingResponse> getWifiParam(@Body WifiTimingRequest wifiTimingRequest);

    /**
     * WIFI管理-立即关闭WiFi
     */
    @POST("device/closeWifiParam.do")
    public Observable<BaseResponse> closeWifiParam(@Body CloseWifiRequest closeWifiRequest);

    /**
     * WIFI管理-开启设备定时
     */
    @POST("device/setOnMountTimeParam.do")
    public Observable<BaseResponse> setOnMountTimeParam(@Body DeviceTimingSettingRequest deviceTimingSettingRequest);

    /**
     * WIFI管理-获取设备当前定时
     */
    @POST("device/getMountTimeParam.do")
    public Observable<DeviceTimingResponse> getMountTimeParam(@Body DeviceTimingOpenRequest deviceTimingOpenRequest);

    /**
     * WIFI管理-关闭设备定时
     */
    @POST("device/closeMountTimeParam.do")
    public Observable<BaseResponse> closeMountTimeParam(@Body DeviceTimingCloseRequest deviceTimingCloseRequest);

    //----------挂网设备管理----------
    /**
     * 挂网设备-挂网设备查询
     */
    @POST("device/queryMountDeviceList.do")
    public Observable<MountingDeviceResponse> queryMountDeviceList(@Body MountDeviceInfoRequest mountDeviceInfoRequest);

    /**
     * 挂网设备-黑名单设备查询
     */
    @POST("device/getDefriendMountDeviceList.do")
    public Observable<BlacklistResponse> getDefriendMountDeviceList(@Body BlacklistRequest blacklistRequest);

    /**
     * 挂网设备-加入黑名单设备
     */
    @POST("device/defriendDeviceStatus.do")
    public Observable<BaseResponse> defriendDeviceStatus(@Body BlacklistDeviceRequest blacklistDeviceRequest);

    /**
     * 挂网设置查询设备下connectHost
     */
    @POST("join/getSDNInfo.do")
    public Observable<SDNInfoResponse> getSDNInfo(@Body SDNInfoRequest sdnInfoRequest);

    /**
     * 挂网设备wlan状态修改
     */
    @POST("join/setWlanOnAndOff.do")
    public Observable<BaseResponse> setWlanOnAndOff(@Body WlanOnAndOffRequest wlanOnAndOffRequest);

}
