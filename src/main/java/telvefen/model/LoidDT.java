package telvefen.model;

/**
 * 获取LOID的数据实体
 *
 */
public class LoidDT extends BaseDT {
    private static final long serialVersionUID = 1L;
    public String CmdType;// 业务命令类型 "ONT":获取天翼网关信息
    public String SequenceId; // 消息顺序号
    public String Status; // 业务执行结果："0"失败,"1"成功
    public String  LOID; // LOID账号
    public String FailReason; // 失败原因，成功为0，其他失败
    /**
     * LOID and CARD are separate accounts in one response.
     */
    public String  CARD; // 宽带账号
}
