/*
 * Authentication message carrying a command type and sequence id, plus MAC and result fields.
 */
package telvefen.model;

/**
 * 鉴权的数据实体
 *
 */
public class GetSnDT extends BaseDT {

    public String CmdType; // 鉴权业务命令类型 "MAC":上报网关MAC信息
    public String SequenceId; // 消息顺序号
    public String MAC; // MAC地址

    public String BussinessStatus; //业务执行结果："0"失败 ,"1"成功
    public String FailReason; // 业务失败原因
    public String Status;

    /**
     * Sets only CmdType and SequenceId, so MAC and the result fields start null.
     */
    public GetSnDT( String cmdType, String sequenceId


    ) {
        CmdType =cmdType;
        SequenceId = sequenceId;
    }

}
