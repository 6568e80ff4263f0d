package telvefen.model;

public class CMDBaseDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * Field names are the JSON keys, so they keep the wire capitalization and must not be renamed.
     */
    public String CmdType;// 业务命令类型 "ONT":获取天翼网关信息
    public String SequenceId; // 消息顺序号
    public String Status;//"BussinessStatus": 业务执行结果
    public String FailReason; // 业务失败原因

}
