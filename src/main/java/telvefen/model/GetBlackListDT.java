/*
 * Black- or white-list payload in which MACList and NameList are semicolon-separated strings.
 */
package telvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * 家长控制的数据实体
 *
 */
public class GetBlackListDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String CmdType;//业务命令类型 "ONT":获取天翼网关信息
    public String MACList;//明文黑白名单mac列表,多个mac号使用';'来间隔
    /**
     * Reads either "NameList" or "DevNameList", but always writes "NameList".
     */
    @SerializedName(value ="NameList",alternate = "DevNameList")
    public String NameList;//明文黑白名单设备名称列表,多个名称使用';'来间隔
    public String Status;//业务执行结果："0"失败,"1"成功
    public String FailReason;//业务失败原因

}
