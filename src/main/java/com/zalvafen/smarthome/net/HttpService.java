/*
 * Declares the app's HTTP API as a Retrofit interface, where each method is a POST to a path
 * relative to the base URL of whichever Retrofit instance builds it, with one object sent as the
 * request body. Return types are RxJava 1 Observables, so that Retrofit instance needs an RxJava
 * call adapter, and a request is only made once a caller subscribes. Most methods send a
 * BaseParams body. The server tells operations apart by path and by the body's contents. Several
 * paths are declared more than once so the same kind of response can be decoded into different
 * bean types, and the caller picks the decoding shape by picking the method.
 */
package com.zalvafen.smarthome.net;

import com.zalvafen.smarthome.base.BaseBean;
import com.zalvafen.smarthome.base.BaseBeanVersion;
import com.zalvafen.smarthome.base.BaseParams;
import com.zalvafen.smarthome.bean.AddDeviceBean;
import com.zalvafen.smarthome.bean.Binded;
import com.zalvafen.smarthome.bean.DeviceStatusBean;
import com.zalvafen.smarthome.bean.HomeDataBean;
import com.zalvafen.smarthome.bean.MessageInfoBean;
import com.zalvafen.smarthome.bean.OnLine;
import com.zalvafen.smarthome.bean.UnBindDeviceBean;
import com.zalvafen.smarthome.bean.params.DeviceStatusBeanWater;
import com.zalvafen.smarthome.ui.deviceshare.bean.InvitedListBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareBlanCheckBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareCheckBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareDviceListBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareInfoBean;
import com.zalvafen.smarthome.ui.deviceshare.bean.ShareUserBean;
import com.zalvafen.smarthome.ui.equipment.WaterHeaterOpointment;
import com.zalvafen.smarthome.ui.equipment.updateOpointmentListBean;
import com.zalvafen.smarthome.ui.helpcenter.bean.FeedBackTypeBean;
import com.zalvafen.smarthome.ui.helpcenter.bean.HepleMenuBean1;
import com.zalvafen.smarthome.ui.helpcenter.bean.HepleMenuBean2;
import com.zalvafen.smarthome.ui.htmlplugin.HtmlDeviceDetailBean;
import com.zalvafen.smarthome.ui.main.beans.LoginBean1;
import com.zalvafen.smarthome.ui.main.beans.LoginBeanHaier;
import com.zalvafen.smarthome.ui.main.fragment.tab4.m.BobiBean;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneNewListBean;
import com.zalvafen.smarthome.ui.scene.bean.AddSceneParams;
import com.zalvafen.smarthome.ui.scene.bean.DefaultSceneInfoBean;
import com.zalvafen.smarthome.ui.scene.bean.Param;
import com.zalvafen.smarthome.ui.scene.bean.ScenceBean;
import com.zalvafen.smarthome.ui.scene.bean.SceneInfoBean;
import com.zalvafen.smarthome.ui.sdkHaier.CleanRobotStatuBean;
import com.zalvafen.smarthome.ui.sdkHaier.Message;
import com.zalvafen.smarthome.ui.sdkHaier.MessageRedDotBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.DeviceStatusNewBean;
import com.zalvafen.smarthome.ui.sdkHaier.newbean.SystemMsgBean;
import com.zalvafen.smarthome.ui.sdkaircheck720.AirParams;
import com.zalvafen.smarthome.ui.sdkdy.m.DyInfoBean;
import com.zalvafen.smarthome.ui.sdkgateway.BlackItemBean;
import com.zalvafen.smarthome.ui.sdkgateway.DeviceWifiStausBean;
import com.zalvafen.smarthome.ui.sdkgateway.GetawayInfoBean;
import com.zalvafen.smarthome.ui.sdkgateway.OpParamsBaseBean;
import com.zalvafen.smarthome.ui.sdkgateway.StatusBean;
import com.zalvafen.smarthome.ui.sdkgateway.WifiInfoBean;
import com.zalvafen.smarthome.ui.sdkgateway.ui.fragment.GatewayDeviceListBean;
import com.zalvafen.smarthome.ui.sdkgateway.uinew.BullParamBean;
import com.zalvafen.smarthome.ui.sdkgateway.uinew.ElinkInfoBean;
import com.zalvafen.smarthome.ui.sdkgateway.uinew.SurportElinkBean;
import com.zalvafen.smarthome.ui.sdkgateway.uinew.WifiInfoBean2;
import com.zalvafen.smarthome.ui.sdkjd.JdTokenBean;
import com.zalvafen.smarthome.ui.sdkqlive.bean.QgStatusBean;
import com.zalvafen.smarthome.ui.sdkqlive.bean.QgUrlBean;
import com.zalvafen.smarthome.ui.sdkqlive.bean.SettingBean;
import com.zalvafen.smarthome.ui.sdkyj.UserWaterBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.AreaBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LinkManBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.LocationBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.MessageBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.NbStatusBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.StreetBean;
import com.zalvafen.smarthome.ui.smokeSensor.bean.ThresholdBean;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceDetailBean;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceInfoBean;
import com.zalvafen.smarthome.ui.tracker.bean.DeviceModeBean;
import com.zalvafen.smarthome.ui.tracker.bean.DevicePathBean;
import com.zalvafen.smarthome.ui.tracker.bean.FrequercyBean;
import com.zalvafen.smarthome.ui.tracker.bean.LinkManListBean;
import com.zalvafen.smarthome.ui.tracker.bean.OpenEnclosureBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpDevicePointAreaListBean;
import com.zalvafen.smarthome.ui.tracker.bean.TcpSosBean;
import com.zalvafen.smarthome.ui.tracker.bean.UploadAvatarBean;
import com.zalvafen.smarthome.ui.userCenter.m.MallTokenBean;
import com.zalvafen.smarthome.ui.userCenter.m.TaskCompletedBean;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface HttpService {

    /**
     * The response is decoded straight into LoginBean1 rather than a BaseBean envelope. The
     * supplier login below instead receives its LoginBeanHaier payload inside BaseBean.
     */
    @POST("esgaUser/loginEsgaV2")
    Observable<LoginBean1> loginEsgaV2(@Body BaseParams hashMap);

    @POST("esgaUser/loginSupplierV2")
    Observable<BaseBean<LoginBeanHaier>> loginSupplierV2(@Body BaseParams hashMap);


    /**
     * The help-center menu is fetched in two steps with different response beans: getMenu yields
     * HepleMenuBean1, and queryMenu on a sibling path yields HepleMenuBean2.
     */
    @POST("esgaHelpCenterMenu/menu")
    Observable<HepleMenuBean1> getMenu(@Body BaseParams hashMap);

    @POST("esgaHelpCenterMenu/queryMenu")
    Observable<HepleMenuBean2> queryMenu(@Body BaseParams hashMap);

    @POST("esgaUser/getJDToken")
    Observable<JdTokenBean> getJDToken(@Body BaseParams hashMap);


    /**
     * Raw BaseBean with no type argument: any payload in the response has no declared type, so
     * callers of this and the other raw-BaseBean methods can only use the envelope itself.
     */
    @POST("esgaDevice/deviceRename")
    Observable<BaseBean> deviceRename(@Body BaseParams hashMap);

    /**
     * The path segment checkDevice also appears under the nb, qingGuoController and tcp prefixes.
     * This one is the esgaDevice variant and is the only one whose response is decoded into
     * Binded.
     */
    @POST("esgaDevice/checkDevice")
    Observable<Binded> checkDeviceIfBinded(@Body BaseParams hashMap);

    /**
     * bingDevices, bindDevices and bindSmoke all POST to esgaDevice/bindDevices with the same body
     * and response types, so at the HTTP level they are interchangeable. Changing this path for
     * one of them does not change the others.
     */
    @POST("esgaDevice/bindDevices")
    Observable<TaskCompletedBean> bingDevices(@Body BaseParams hashMap);

    /**
     * This and unbindDevices below differ only in the case of one letter, which Java treats as
     * distinct names. Both hit the same path, but this one decodes into UnBindDeviceBean while the
     * other yields a raw BaseBean.
     */
    @POST("esgaDevice/unbindDevices")
    Observable<UnBindDeviceBean> unBindDevices(@Body BaseParams hashMap);
    //    解绑设备，不清空智能空
    @POST("esgaDevice/unbindDevices")
    Observable<BaseBean> unbindDevices(@Body BaseParams hashMap);

    //    解绑设备，清空智能空
    @POST("esgaDevice/unbindDevicesAndSences")
    Observable<BaseBean> unbindDevicesAndSences(@Body BaseParams hashMap);

    /**
     * Same endpoint and types as bingDevices above.
     */
    @POST("esgaDevice/bindDevices")
    Observable<TaskCompletedBean> bindDevices(@Body BaseParams hashMap);

    /**
     * Same endpoint and types as bingDevices above. Only the method name marks it for the
     * smoke-sensor flow.
     */
    @POST("esgaDevice/bindDevices")
    Observable<TaskCompletedBean> bindSmoke(@Body BaseParams hashMap);

    /**
     * esgaDevice/deviceStatus is declared three times: here, for the cleaning robot, and for the
     * water variant further down. Each declaration wraps a different payload bean in BaseBean, so
     * the method called decides how the same kind of response is decoded.
     */
    @POST("esgaDevice/deviceStatus")
    Observable<BaseBean<DeviceStatusBean>> deviceStatus(@Body BaseParams hashMap);

    /**
     * Same path as deviceStatus, with the payload decoded as CleanRobotStatuBean.
     */
    @POST("esgaDevice/deviceStatus")
    Observable<BaseBean<CleanRobotStatuBean>> deviceStatusCleanRobot(@Body BaseParams hashMap);

    /**
     * Generic device command. The body's contents, not the path, must carry which device and which
     * operation, since every command shares this one path.
     */
    @POST("esgaDevice/opDevice")
    Observable<BaseBean> operate(@Body BaseParams hashMap);

    @POST("esgaDevice/getSceneDevice")
    Observable<AddSceneNewListBean> getSceneDevice(@Body BaseParams hashMap);

    /**
     * Online state comes back wrapped as BaseBean<OnLine>.
     */
    @POST("esgaDevice/isonline")
    Observable<BaseBean<OnLine>> isOnLine(@Body BaseParams hashMap);

    @POST("esgaDevice/queryDeviceInfo")
    Observable<HtmlDeviceDetailBean> queryDeviceInfo(@Body BaseParams hashMap);

    @POST("esgaVersionPush/getPushMsg")
    Observable<Message> getPushMsg(@Body BaseParams hashMap);

    /**
     * Returns a list payload. An empty list inside a successful envelope is distinct from a failed
     * call, which surfaces through the Observable's error path instead.
     */
    @POST("esgaVersionPush/getMsgByType")
    Observable<BaseBean<List<MessageInfoBean>>> getMsgByType(@Body BaseParams hashMap);

    @POST("esgaVersionPush/getMsgCenterRedPoint")
    Observable<MessageRedDotBean> getMsgCenterRedPoint(@Body BaseParams hashMap);

    /**
     * Uses BaseBeanVersion, an envelope separate from BaseBean, so version responses are not
     * decoded through the shared wrapper type.
     */
    @POST("esgaVersionPush/upVersion")
    Observable<BaseBeanVersion> upVersion(@Body BaseParams hashMap);

    @POST("homePage/getHomeData")
    Observable<BaseBean<List<HomeDataBean>>> getHomeData(@Body BaseParams hashMap);

    @POST("esgaUser/updateDeviceDetails")
    Observable<BaseBean> updateDeviceDetails(@Body BaseParams hashMap);

    /**
     * This overload of updateBaseEntity takes updateOpointmentListBean and posts to
     * esgaBaseScene/updateBaseEntity. The other overload takes AddSceneParams and posts to a
     * different path, and Java picks between them at compile time from the argument's declared
     * type.
     */
    @POST("esgaBaseScene/updateBaseEntity")
    Observable<BaseBean> updateBaseEntity(@Body updateOpointmentListBean hashMap);

    @POST("esgaBaseScene/getDefaultScene")
    Observable<DefaultSceneInfoBean> getDefaultScene(@Body BaseParams hashMap);

    @POST("esgaUser/logoutEsga")
    Observable<BaseBean> logoutEsga(@Body BaseParams hashMap);

    @POST("esgaUserSys/updateNickName")
    Observable<TaskCompletedBean> updateNickName(@Body BaseParams hashMap);

    /**
     * getTianYiData and esgaDevicesList use different paths but both decode into DeviceNewBean, so
     * that bean must fit both responses.
     */
    @POST("homePage/getTianYiData")
    Observable<DeviceNewBean> getTianYiData(@Body BaseParams hashMap);

    @POST("esgaDevice/esgaDevicesList")
    Observable<DeviceNewBean> esgaDevicesList(@Body BaseParams hashMap);

    /**
     * Third declaration of esgaDevice/deviceStatus, decoding the payload as DeviceStatusBeanWater.
     */
    @POST("esgaDevice/deviceStatus")
    Observable<BaseBean<DeviceStatusBeanWater>> deviceStatusWater(@Body BaseParams hashMap);

    @POST("esgaDevice/getDevicesDetail")
    Observable<BaseBean<DeviceStatusNewBean>> getDevicesDetail(@Body BaseParams hashMap);

    /**
     * Carries no typed payload, so a caller that repeats this call learns only what the BaseBean
     * envelope reports on each round.
     */
    @POST("esgaDevice/polling")
    Observable<BaseBean> polling(@Body BaseParams hashMap);

    /**
     * One of the few methods whose body is not BaseParams. AirParams is serialized as given, so
     * its fields alone form the request.
     */
    @POST("esgaHealth/getHealthResult")
    Observable<BaseBean> getHealthResult(@Body AirParams hashMap);


    /**
     * The msg prefix groups message endpoints. cleanMsg returns only the envelope, so callers
     * reload lists with the getters below to see the result.
     */
    @POST("msg/cleanMsg")
    Observable<BaseBean> cleanMsg(@Body BaseParams hashMap);

    @POST("msg/getAlarmMsg")
    Observable<BaseBean<List<MessageInfoBean>>> getAlarmMsg(@Body BaseParams hashMap);

    /**
     * Alarm, history and system messages share the MessageInfoBean element type, while the two
     * list methods below switch to SystemMsgBean.
     */
    @POST("msg/getHistoryMsg")
    Observable<BaseBean<List<MessageInfoBean>>> getHistoryMsg(@Body BaseParams hashMap);

    @POST("msg/getSystemMsg")
    Observable<BaseBean<List<MessageInfoBean>>> getSystemMsg(@Body BaseParams hashMap);

    /**
     * getSystemMsgList and getDeviceMsgList both decode into BaseBean<List<SystemMsgBean>>, so one
     * adapter or handler can serve either response.
     */
    @POST("msg/getSystemMsgList")
    Observable<BaseBean<List<SystemMsgBean>>> getSystemMsgList(@Body BaseParams hashMap);

    @POST("msg/getDeviceMsgList")
    Observable<BaseBean<List<SystemMsgBean>>> getDeviceMsgList(@Body BaseParams hashMap);

    @POST("esgaBaseScene/list")
    Observable<BaseBean<List<ScenceBean>>> sceneList(@Body BaseParams hashMap);

    @POST("esgaBaseScene/onOffBaseEntity")
    Observable<BaseBean> onOffBaseEntity(@Body BaseParams hashMap);

    /**
     * Despite its name, this overload posts to esgaBaseSceneDevice/add. It is chosen whenever the
     * argument's static type is AddSceneParams.
     */
    @POST("esgaBaseSceneDevice/add")
    Observable<BaseBean> updateBaseEntity(@Body AddSceneParams hashMap);

    @POST("esgaBaseScene/getByMac")
    Observable<BaseBean<List<WaterHeaterOpointment>>> getByMac(@Body BaseParams hashMap);

    /**
     * Also takes AddSceneParams, but posts to esgaBaseScene/add, so the same parameter object can
     * target the scene itself or, through the updateBaseEntity overload, the scene-device path.
     */
    @POST("esgaBaseScene/add")
    Observable<BaseBean> addScence(@Body AddSceneParams hashMap);

    @POST("esgaBaseScene/deleteScene")
    Observable<BaseBean> deleteScene(@Body BaseParams hashMap);

    @POST("esgaBaseScene/updateSceneName")
    Observable<BaseBean> updateSceneName(@Body BaseParams hashMap);

    @POST("esgaBaseSceneDevice/delete")
    Observable<BaseBean> deleteSceneDevice(@Body BaseParams hashMap);

    /**
     * Single scene detail comes back as BaseBean<SceneInfoBean>, unlike sceneList, which wraps a
     * list of ScenceBean.
     */
    @POST("esgaBaseScene/getScene")
    Observable<BaseBean<SceneInfoBean>> getSence(@Body BaseParams hashMap);

    @POST("esgaBaseScene/oneKeyStart")
    Observable<BaseBean> startScene(@Body BaseParams hashMap);


    /**
     * The body is a scene Param object rather than BaseParams, so its own fields form the request.
     */
    @POST("esgaBaseSceneDevice/updateSceneDeviceOper")
    Observable<BaseBean> updateSceneDeviceOper(@Body Param hashMap);

    @POST("diYuan/queryStatus")
    Observable<DyInfoBean> getDyInfo(@Body BaseParams hashMap);

    /**
     * Returns BullParamBean directly rather than a BaseBean envelope.
     */
    @POST("bull/getBullToken")
    Observable<BullParamBean> getBullToken(@Body BaseParams hashMap);

    //    应急终端
    @POST("nb/getDeviceStatus")
    Observable<BaseBean<NbStatusBean>> getNbStatusData(@Body BaseParams hashMap);

    /**
     * The nb block below mixes raw-BaseBean writes (edit, add, delete, clear, flag) with typed
     * reads. After a write, callers must re-query to see updated data, since writes return no
     * payload.
     */
    @POST("nb/checkDevice")
    Observable<BaseBean> checkNbStatus(@Body BaseParams hashMap);


    @POST("nb/searchLinkMan")
    Observable<BaseBean<List<LinkManBean>>> queryContact(@Body BaseParams hashMap);


    @POST("nb/getWarnLog")
    Observable<BaseBean<List<MessageBean>>> getMessage(@Body BaseParams hashMap);

    @POST("nb/editLinkMan")
    Observable<BaseBean> editContact(@Body BaseParams hashMap);

    //    一键报警
    @POST("nb/saveLinkRuleBtn")
    Observable<BaseBean> saveLinkRuleBtn(@Body BaseParams hashMap);

    @POST("nb/clearWarn")
    Observable<BaseBean> clearWarn(@Body BaseParams hashMap);

    //    暂停设置
    @POST("nb/setWarnFlag")
    Observable<BaseBean> setWarnFlag(@Body BaseParams hashMap);

    @POST("nb/addLinkMan")
    Observable<BaseBean> addContact(@Body BaseParams hashMap);

    @POST("nb/delLinkMan")
    Observable<BaseBean> deleteContact(@Body BaseParams hashMap);

    @POST("nb/area")
    Observable<BaseBean<List<AreaBean>>> getArea(@Body BaseParams hashMap);

    @POST("nb/getPositionType")
    Observable<BaseBean<List<LocationBean>>> getLocation(@Body BaseParams hashMap);

    @POST("nb/block")
    Observable<BaseBean<List<StreetBean>>> getStreet(@Body BaseParams hashMap);

    /**
     * Returns a single ThresholdBean, not a list, unlike the area, location and street lookups
     * above it.
     */
    @POST("nb/getDefaultThreshold")
    Observable<BaseBean<ThresholdBean>> getDefaultThreshold(@Body BaseParams hashMap);




    /**
     * The YaJinController pair differ in response shape: the data list is typed as UserWaterBean,
     * while getMDataByTelecom returns a raw envelope.
     */
    @POST("YaJinController/getYaJinDataList")
    Observable<BaseBean<UserWaterBean>> getYaJinDataList(@Body BaseParams hashMap);

    @POST("YaJinController/getMDataByTelecom")
    Observable<BaseBean> getMDataByTelecom(@Body BaseParams hashMap);

    @POST("activity/getPonits")
    Observable<BobiBean> getPonits(@Body BaseParams hashMap);


    /**
     * The gateway write takes OpParamsBaseBean instead of BaseParams, while every gateway read
     * below takes BaseParams.
     */
    @POST("tianyi/opGateway")
    Observable<BaseBean> opGateway(@Body OpParamsBaseBean hashMap);

    /**
     * tianyi/getGateway is declared nine times, down to checkDeviceWifiStatus, each decoding into
     * a different bean. The body must ask the server for the matching data, because the method
     * only picks the target type and a mismatched request would be decoded into the wrong bean.
     */
    @POST("tianyi/getGateway")
    Observable<StatusBean> getGateway(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<GetawayInfoBean> getGatewaySYSInfo(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<WifiInfoBean> getGatewayWifiInfo(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<WifiInfoBean2> getGatewayChirldWifiInfo(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<BlackItemBean> checkIfBlackDevice(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<SurportElinkBean> ifSurportElink(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<ElinkInfoBean> getElinkDeviceList(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<GatewayDeviceListBean> getDeviceSum(@Body BaseParams hashMap);

    @POST("tianyi/getGateway")
    Observable<DeviceWifiStausBean> checkDeviceWifiStatus(@Body BaseParams hashMap);

    /**
     * Raw envelope only, so success has to be read from BaseBean itself.
     */
    @POST("tianyi/deviceInit")
    Observable<BaseBean> deviceInit(@Body BaseParams hashMap);




    //摄像头

    @POST("qingGuoController/getDeviceDetail")
    Observable<QgStatusBean> getDeviceDetail(@Body BaseParams hashMap);

    /**
     * Returns QgUrlBean, with the response decoded directly rather than wrapped in BaseBean.
     */
    @POST("qingGuoController/playDevice")
    Observable<QgUrlBean> playDevice(@Body BaseParams hashMap);

    @POST("qingGuoController/checkDevice")
    Observable<BaseBean> checkDevice(@Body BaseParams hashMap);

    @POST("qingGuoController/setDeviceConfig")
    Observable<BaseBean> setDeviceConfig(@Body BaseParams hashMap);

    /**
     * Camera settings are read into SettingBean here and written back through setDeviceConfig,
     * which takes BaseParams.
     */
    @POST("qingGuoController/getDeviceConfig")
    Observable<SettingBean> getDeviceConfig(@Body BaseParams hashMap);


    //    TCP
    @POST("tcp/checkDevice")
    Observable<BaseBean> checkTrackerStatus(@Body BaseParams hashMap);

    /**
     * No multipart part is declared, so whatever is uploaded travels inside the single BaseParams
     * body, and the result arrives as BaseBean<UploadAvatarBean>.
     */
    @POST("tcp/uploadTcpDeviceIcon")
    Observable<BaseBean<UploadAvatarBean>> uploadTcpDeviceIcon(@Body BaseParams hashMap);

    @POST("tcp/getDeviceStatus")
    Observable<BaseBean<DeviceDetailBean>> getDeviceStatusDetail(@Body BaseParams hashMap);

    @POST("tcp/deviceInfo")
    Observable<BaseBean<DeviceInfoBean>> getDeviceInfo(@Body BaseParams hashMap);

    /**
     * Per the note below, beforeOpenDevicePointArea is its companion call, returning
     * OpenEnclosureBean for the dialog shown when an area is switched on.
     */
    @POST("tcp/openDevicePointArea")
    Observable<BaseBean> openDevicePointArea(@Body BaseParams hashMap);

    //    开启区域打开时打开设定弹窗
    @POST("tcp/beforeOpenDevicePointArea")
    Observable<BaseBean<OpenEnclosureBean>> beforeOpenDevicePointArea(@Body BaseParams hashMap);

    /**
     * Geofence areas are listed here and changed through the insert, update and delete calls
     * below. Those calls return only the envelope, so the list must be fetched again to reflect
     * them.
     */
    @POST("tcp/devicePointArea")
    Observable<BaseBean<TcpDevicePointAreaListBean>> devicePointArea(@Body BaseParams hashMap);

    @POST("tcp/insertDevicePointArea")
    Observable<BaseBean> insertDevicePointArea(@Body BaseParams hashMap);

    @POST("tcp/updateDevicePointArea")
    Observable<BaseBean> updateDevicePointArea(@Body BaseParams hashMap);

    @POST("tcp/deleteDevicePointArea")
    Observable<BaseBean> deleteDevicePointArea(@Body BaseParams hashMap);


    @POST("tcp/updatePositionSwitch")
    Observable<BaseBean> updatePositionSwitch(@Body BaseParams hashMap);

    @POST("tcp/saveDeviceMode")
    Observable<BaseBean> saveDeviceMode(@Body BaseParams hashMap);

    @POST("tcp/getDeviceMode")
    Observable<BaseBean<DeviceModeBean>> getDeviceMode(@Body BaseParams hashMap);

    /**
     * Returns the trail as a list of DevicePathBean inside the envelope.
     */
    @POST("tcp/searchDeviceTrail")
    Observable<BaseBean<List<DevicePathBean>>> searchDeviceTrail(@Body BaseParams hashMap);

    /**
     * Fully qualified because the imported com.zalvafen.smarthome.bean.DeviceStatusBean already
     * occupies the simple name. Importing the tracker bean instead would clash.
     */
    @POST("tcp/deviceStatus")
    Observable<BaseBean<com.zalvafen.smarthome.ui.tracker.bean.DeviceStatusBean>> getDeviceStatus(@Body BaseParams hashMap);

    /**
     * Fully qualified for the same reason, since the smokeSensor MessageBean is imported under
     * that simple name.
     */
    @POST("tcp/getMsgList")
    Observable<BaseBean<com.zalvafen.smarthome.ui.tracker.bean.MessageBean>> getMsgList(@Body BaseParams hashMap);

    @POST("tcp/getFrequercyByCustom")
    Observable<BaseBean<List<FrequercyBean>>> getFrequercyByCustom(@Body BaseParams hashMap);

    /**
     * Named tcpClearWarn so it can coexist with clearWarn, which posts to nb/clearWarn with the
     * same signature.
     */
    @POST("tcp/clearWarn")
    Observable<BaseBean> tcpClearWarn(@Body BaseParams hashMap);

    //    检查是否处于SOS模式
    @POST("tcp/checkIsSosStatus")
    Observable<BaseBean<TcpSosBean>> checkIsSosStatus(@Body BaseParams hashMap);

    //   点击提示不在显示后发送给服务器
    @POST("tcp/saveNoSOS")
    Observable<BaseBean> saveNoSOS(@Body BaseParams hashMap);

    //    新版关系人接口 Tcp
    @POST("tcp/deviceLinkManBySend")
    Observable<BaseBean<LinkManListBean>> deviceLinkManBySend(@Body BaseParams hashMap);

    /**
     * Add, update and delete of tracker contacts return only the envelope, so deviceLinkManBySend
     * must be called again to see the changed LinkManListBean.
     */
    @POST("tcp/addDeviceLinkManBySend")
    Observable<BaseBean> addDeviceLinkManBySend(@Body BaseParams hashMap);

    @POST("tcp/updateDeviceLinkManBySend")
    Observable<BaseBean> updateDeviceLinkManBySend(@Body BaseParams hashMap);

    @POST("tcp/deleteDeviceLinkManBySend")
    Observable<BaseBean> deleteDeviceLinkManBySend(@Body BaseParams hashMap);

    /**
     * Returns a list of AddDeviceBean, wrapped in the envelope.
     */
    @POST("esgaDevice/findDevices")
    Observable<BaseBean<List<AddDeviceBean>>> findDevices(@Body BaseParams hashMap);

    //    提交反馈
    @POST("esgaHelpCenterMenu/saveFeedBack")
    Observable<BaseBean> saveFeedBack(@Body BaseParams hashMap);

    @POST("esgaHelpCenterMenu/queryFeedBackType")
    Observable<FeedBackTypeBean> queryFeedBackType(@Body BaseParams hashMap);


    /**
     * The share endpoints name their parameter params, not hashMap. The body type is the same
     * BaseParams.
     */
    @POST("shareDevice/checkNBlinkMan")
    Observable<ShareBlanCheckBean> checkNBlinkMan(@Body BaseParams params);

    @POST("shareDevice/checkUser")
    Observable<ShareUserBean> checkUser(@Body BaseParams params);

    @POST("shareDevice/checkShareDevices")
    Observable<ShareCheckBean> checkShareDevices(@Body BaseParams params);

    @POST("shareDevice/shareDetail")
    Observable<ShareDviceListBean> shareDetail(@Body BaseParams params);


    @POST("followDevice/operFollow")
    Observable<BaseBean> operFollow(@Body BaseParams params);

    /**
     * operShare and share return TaskCompletedBean, the same type as the bind and nickname calls
     * and taskCompleted, so one handler type can read all of their results.
     */
    @POST("shareDevice/operShare")
    Observable<TaskCompletedBean> operShare(@Body BaseParams params);

    @POST("shareDevice/share")
    Observable<TaskCompletedBean> share(@Body BaseParams params);

    @POST("shareDevice/shareRedPoint")
    Observable<MessageRedDotBean> shareRedPoint(@Body BaseParams params);

    /**
     * followList and getShareList decode into the same InvitedListBean, so the bean must fit both
     * responses.
     */
    @POST("followDevice/followList")
    Observable<InvitedListBean> followList(@Body BaseParams params);

    @POST("shareDevice/shareList")
    Observable<InvitedListBean> getShareList(@Body BaseParams params);

    @POST("shareDevice/followShare")
    Observable<BaseBean> followShare(@Body BaseParams params);

    @POST("shareDevice/weiXiShare")
    Observable<ShareInfoBean> getShareInfo(@Body BaseParams params);

    /**
     * Posts to esgaMall/activity with a BaseParams body, and its result uses the shared
     * TaskCompletedBean type.
     */
    @POST("esgaMall/activity")
    Observable<TaskCompletedBean> taskCompleted(@Body BaseParams taskCompletedParam);

    /**
     * Returns MallTokenBean directly, without the BaseBean envelope.
     */
    @POST("esgaUser/getUrlAndToken")
    Observable<MallTokenBean> getUrlAndToken(@Body BaseParams telecomParams);


}
