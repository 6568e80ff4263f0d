/*
 * Holds a reply status and the list of scheduled-restart entries.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 定时重启列表
 */
public class RebootTimeListDT extends BaseDT {
    public String Status;
    /**
     * Starts as an empty list, so adding needs no null check.
     */
    public ArrayList<RebootTimeDT> RestartTimers = new ArrayList<>();
}
