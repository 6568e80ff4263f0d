package telvefen.model;

public class CMDLanDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    /**
     * Same keys as CMDBaseDT, plus Info.
     */
    public String CmdType;// 业务命令类型 "ONT":获取天翼网关信息
    public String SequenceId; // 消息顺序号
    public String Status;//"BussinessStatus": 业务执行结果
    public String FailReason; // 业务失败原因
    public String Info;

}
