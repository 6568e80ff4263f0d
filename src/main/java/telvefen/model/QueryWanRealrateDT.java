/*
 * Holds a WAN rate reply: status, failure reason and current total rate.
 */
package telvefen.model;

public class QueryWanRealrateDT extends BaseDT {


    private static final long serialVersionUID = 1L;
    public String Status;
    public String FailReason;
    //当前wan的总实时速率
    public String RealTimeRate;


}
