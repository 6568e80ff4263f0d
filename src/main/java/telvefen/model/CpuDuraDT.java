/*
 * Result of a CPU usage and uptime query, with both values held as strings rather than numbers.
 */
package telvefen.model;

/**
 * 获取CPU占用率和系统运行时长的数据实体
 *
 */
public class CpuDuraDT extends BaseDT {
    private static final long serialVersionUID = 1L;

    public String Status; // 业务执行结果："0"失败,"1"成功
    public String FailReason; // 失败原因，成功为0，其他失败
    public String Percent;//CPU利用率
    public String SYSDuration;//系统时长
}
