/*
 * Holds several GateWayInfoDT entries; Result and List start empty rather than null.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 多个天翼网关信息的数据实体
 */
public class GateWayListDT  extends BaseDT{
    private static final long serialVersionUID = 1L;
    public String Result = "";

    public ArrayList<GateWayInfoDT> List = new ArrayList<GateWayInfoDT>();

}
