/*
 * Central table of server endpoint paths for the networking layer. Each value is a relative path
 * with no host and no leading slash, and its first segment (esgaDevice, tcp, nb, shareDevice and
 * so on) names the server-side controller. MartUrl is the one mutable member: a public static
 * string that starts empty and any code can reassign. All other members are compile-time
 * constants, so their text is inlined into calling classes, which must be recompiled when a value
 * changes. Nested classes group further paths by feature.
 */
package com.zalvafen.smarthome.net;

public class ApiContact {
    /**
     * Non-final and empty until assigned elsewhere, so it is the only entry whose value can change
     * at run time.
     */
    public static String MartUrl = "";

    public static final String identifyingCode = "esgaUserSys/identifyingCode";
    public static final String loginEsgaV2 = "esgaUser/loginEsgaV2";
    public static final String loginSupplierV2 = "esgaUser/loginSupplierV2";
    public static final String logoutEsga = "esgaUser/logoutEsga";
    public static final String UploadServlet = "UploadServlet";
    public static final String UploadNewServlet = "UploadNewServlet";
    /**
     * Sits under esgaHelpCenterMenu, the same controller as the paths in ApiFeedBack.
     */
    public static final String UploadServletImg = "esgaHelpCenterMenu/uploadImg";//上传文件(app用户反馈使用)
    public static final String updateDeviceDetails = "esgaUser/updateDeviceDetails";
    public static final String updateNickName = "esgaUserSys/updateNickName";
    public static final String DEVICESLIST = "esgaDevice/esgaDevicesList";
    public static final String DEVICESTATUS = "esgaDevice/deviceStatus";
    public static final String OPENDEVICES = "esgaDevice/opDevice";
    public static final String findDevices = "esgaDevice/findDevices";
    /**
     * bindDevices, BINDDEVICES and bindSmoke all hold this same path, so requests through any of
     * them reach one endpoint. Editing one constant does not change the others.
     */
    public static final String bindDevices = "esgaDevice/bindDevices";
    /**
     * UNBINDDEVICES further down holds this same string.
     */
    public static final String unbindDevices = "esgaDevice/unbindDevices";//不带场景
    public static final String unbindDevicesAndSences = "esgaDevice/unbindDevicesAndSences";
    public static final String updateSceneDeviceOper = "esgaBaseSceneDevice/updateSceneDeviceOper";//修改设备状态
    public static final String getDevicesDetail = "esgaDevice/getDevicesDetail";//查询设备详情
    public static final String polling = "esgaDevice/polling";
    public static final String updateBaseEntity = "esgaBaseScene/updateBaseEntity";
    public static final String getByMac = "esgaBaseScene/getByMac";
    public static final String upVersion = "esgaVersionPush/upVersion";
    public static final String getPushMsg = "esgaVersionPush/getPushMsg";
    public static final String getMsgByType = "esgaVersionPush/getMsgByType";
    public static final String getMsgCenterRedPoint = "esgaVersionPush/getMsgCenterRedPoint";
    public static final String ISONLINE = "esgaDevice/isonline";
    /**
     * Unlike the other entries, this path has three segments under sdop_eai before the action
     * name, not a single controller segment.
     */
    public static final String getListByCommodityIds = "sdop_eai/playApp/commodity/getListByCommodityIds";
    public static final String ONEKEYSTART = "esgaBaseScene/oneKeyStart";
    public static final String updateSceneName = "esgaBaseScene/updateSceneName";
    public static final String DELETESCENE = "esgaBaseScene/deleteScene";
    public static final String SCENELIST = "esgaBaseScene/list";
    public static final String GETSCENE = "esgaBaseScene/getScene";
    public static final String addScence = "esgaBaseScene/add";
    public static final String getDefaultScene = "esgaBaseScene/getDefaultScene";
    public static final String DEVICERENAME = "esgaDevice/deviceRename";
    public static final String onOffBaseEntity = "esgaBaseScene/onOffBaseEntity";
    public static final String getMallAds = "esgaMall/getMallAds";
    public static final String BINDDEVICES = "esgaDevice/bindDevices";
    public static final String UNBINDDEVICES = "esgaDevice/unbindDevices";
    public static final String ADDSCENEDEVICES = "esgaBaseSceneDevice/add";
    public static final String DELETESCENEDEVICES = "esgaBaseSceneDevice/delete";
    public static final String getSceneDevice = "esgaDevice/getSceneDevice";
    public static final String bindSmoke = "esgaDevice/bindDevices";
    public static final String getHealthResult = "esgaHealth/getHealthResult";
    public static final String cleanMsg = "msg/cleanMsg";
    /**
     * Uses the tcp/ prefix although the neighboring message paths use msg/.
     */
    public static final String getMsgList = "tcp/getMsgList";
    public static final String getSystemMsgList = "msg/getSystemMsgList";
    /**
     * Names and paths differ in these four contact constants: query maps to searchLinkMan, add to
     * addLinkMan, edit to editLinkMan and delet to delLinkMan.
     */
    public static final String queryContact = "nb/searchLinkMan";
    public static final String addContact = "nb/addLinkMan";
    public static final String editContact = "nb/editLinkMan";
    public static final String deletContact = "nb/delLinkMan";

    /**
     * From here to the next blank line, every path goes to tcp except getArea, getStreet and
     * saveLinkRuleBtn under nb and getMDataByTelecom under YaJinController.
     */
    public static final String deviceInfo = "tcp/deviceInfo";
    /**
     * Differs from DEVICESTATUS above only in letter case but points to tcp/deviceStatus instead
     * of esgaDevice/deviceStatus, so a case slip picks the wrong endpoint.
     */
    public static final String deviceStatus = "tcp/deviceStatus";
    public static final String beforeOpenDevicePointArea = "tcp/beforeOpenDevicePointArea";
    public static final String getFrequercyByCustom = "tcp/getFrequercyByCustom";
    public static final String openDevicePointArea = "tcp/openDevicePointArea";
    public static final String devicePointArea = "tcp/devicePointArea";
    public static final String deleteDevicePointArea = "tcp/deleteDevicePointArea";
    public static final String updateDevicePointArea = "tcp/updateDevicePointArea";
    public static final String getArea = "nb/area";
    public static final String getStreet = "nb/block";//获取街道
    public static final String saveLinkRuleBtn = "nb/saveLinkRuleBtn";//提交编辑成员打电话、报警设置
    public static final String checkIsSosStatus = "tcp/checkIsSosStatus";
    public static final String updatePositionSwitch = "tcp/updatePositionSwitch";//修改定位类型
    public static final String insertDevicePointArea = "tcp/insertDevicePointArea";//添加越界模式
    public static final String uploadTcpDeviceIcon = "tcp/uploadTcpDeviceIcon";
    public static final String getMDataByTelecom = "YaJinController/getMDataByTelecom";
    public static final String deviceLinkManBySend = "tcp/deviceLinkManBySend";//查询设备短信开关以及人格信息
    public static final String addDeviceLinkManBySend = "tcp/addDeviceLinkManBySend";
    public static final String updateDeviceLinkManBySend = "tcp/updateDeviceLinkManBySend";
    public static final String deleteDeviceLinkManBySend = "tcp/deleteDeviceLinkManBySend";

    public static final String getDeviceMode = "tcp/getDeviceMode";//获取设备模式设置
    public static final String saveDeviceMode = "tcp/saveDeviceMode";//提交模式设置
    public static final String saveNoSOS = "tcp/saveNoSOS";//取消设备一键呼叫成员设置
    public static final String getWarnLog = "nb/getWarnLog";//获取设备报警记录
    public static final String getNbStatus = "nb/getDeviceStatus"; //获取设备状态(最新、旧)
    public static final String setWarnFlag = "nb/setWarnFlag";
    public static final String getDefaultThreshold = "nb/getDefaultThreshold";
    public static final String clearWarn = "nb/clearWarn";
    /**
     * Shares the last segment with clearWarn, and only the prefix tells the two apart.
     */
    public static final String tcpClearWarn = "tcp/clearWarn";
    /**
     * Four constants end in checkDevice: this one under nb, checkTrackerStatus under tcp,
     * checkDevice under qingGuoController and ApiBull.checkDevice under esgaDevice. Their constant
     * names alone don't show which path each one holds.
     */
    public static final String checkNbStatus = "nb/checkDevice";
    public static final String getPosition = "nb/getPositionType";
    /**
     * Same final segment as getNbStatus (nb/getDeviceStatus), with only the prefix separating
     * them.
     */
    public static final String getDeviceStatus = "tcp/getDeviceStatus";
    public static final String checkTrackerStatus = "tcp/checkDevice";
    public static final String searchDeviceTrail = "tcp/searchDeviceTrail";
    public static final String getHomeData = "homePage/getHomeData";
    public static final String getTianYiData = "homePage/getTianYiData";
    public static final String getSystemMsg = "msg/getSystemMsg";
    public static final String getAlarmMsg = "msg/getAlarmMsg";
    public static final String getHistoryMsg = "msg/getHistoryMsg";
    public static final String getDeviceMsgList = "msg/getDeviceMsgList";

    public static final String checkShareDevices = "shareDevice/checkShareDevices";//设备分享，分享人校验二维码设备
    public static final String checkUser = "shareDevice/checkUser";//校验分享人要分享的设备
    public static final String shareDetail = "shareDevice/shareDetail";//查看分享设备的详情
    public static final String share = "shareDevice/share";//设置分享人信息 分享
    public static final String shareRedPoint = "shareDevice/shareRedPoint";//未读心跳设为已读
    public static final String checkNBlinkMan = "shareDevice/checkNBlinkMan";//校验当前设备联系人
    public static final String followShare = "shareDevice/followShare";//分享设备的用户解除绑定
    /**
     * The constant name differs from the path's last segment, shareList.
     */
    public static final String getShareList = "shareDevice/shareList";// 分享给别人列表
    public static final String operShare = "shareDevice/operShare";//分享人同意不同意
    public static final String followList = "followDevice/followList";//关注，被分享列表
    public static final String operFollow = "followDevice/operFollow";//被分享人同意不同意

    /**
     * The path segment does not match the constant name, so look it up by path, not by name.
     */
    public static final String getShareInfo = "shareDevice/weiXiShare";//分享信息

    public static final String getDeviceConfig = "qingGuoController/getDeviceConfig";//配置信息
    public static final String setDeviceConfig = "qingGuoController/setDeviceConfig";//设置参数

    public static final String getDeviceDetail = "qingGuoController/getDeviceDetail";//设备状态
    /**
     * The outer constant is reached as ApiContact.checkDevice and the nested one as
     * ApiContact.ApiBull.checkDevice, and the two hold different paths.
     */
    public static final String checkDevice = "qingGuoController/checkDevice";//校验二维码

    public static final String playDevice = "qingGuoController/playDevice";//免密授权
    public static final String deviceRecords = "qingGuoController/deviceRecords";//查询设备记录
    public static final String getBullToken = "bull/getBullToken";//获取牛商城令牌

    //天翼智能家居
    public static final String getGateway = "tianyi/getGateway";//查询用户网关
    public static final String opGateway = "tianyi/opGateway";
    public static final String deviceInit = "tianyi/deviceInit";

    public static final String getYaJinDataList = "YaJinController/getYaJinDataList";//压金管理

    /**
     * These nested classes have no access modifier, so only code in com.zalvafen.smarthome.net can
     * reference their constants.
     */
    class ApiBull {
        /**
         * ApiBull is an inner, non-static class, but these compile-time constants are still read
         * through the class name with no ApiContact instance.
         */
        public static final String getJDToken = "esgaUser/getJDToken";
        /**
         * Inside ApiBull an unqualified checkDevice resolves to this constant, which shadows the
         * outer one with its different path.
         */
        public static final String checkDevice = "esgaDevice/checkDevice";
    }

    class ApiDevice {
        public static final String queryDeviceInfo = "esgaDevice/queryDeviceInfo";
        /**
         * Uses the diYuan controller even though it is grouped with an esgaDevice path.
         */
        public static final String queryStatus = "diYuan/queryStatus";
    }

    /**
     * The two task paths sit under different controllers, esgaMall and activity.
     */
    class ApiTask {
        //激活任务
        public static final String taskCompleted = "esgaMall/activity";
        //获取任务点数
        public static final String getPonits = "activity/getPonits";
    }

    /**
     * Every path here uses esgaHelpCenterMenu, as does UploadServletImg in the outer class.
     */
    class ApiFeedBack {
        public static final String searchMenu = "esgaHelpCenterMenu/searchMenu";//根据关键词搜索问题
        public static final String queryMenu = "esgaHelpCenterMenu/queryMenu";//根据父级菜单查询子集
        public static final String getMenu = "esgaHelpCenterMenu/menu";//获取初始菜单
        public static final String queryFeedBackType = "esgaHelpCenterMenu/queryFeedBackType";//获取反馈类型
        public static final String saveFeedBack = "esgaHelpCenterMenu/saveFeedBack";//保存用户反馈信息
    }

    class ApiUserCenter {
        public static final String getUrlAndToken = "esgaUser/getUrlAndToken";//获取商城地址和token
    }
}
