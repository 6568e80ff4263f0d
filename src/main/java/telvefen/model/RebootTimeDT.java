/*
 * Holds one scheduled-restart entry with an enable flag, a mode list, a display mode and a restart
 * time. toString renders these values together with the group id. Entries are collected in
 * RebootTimeListDT.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 定时重启项
 */
public class RebootTimeDT extends BaseDT {
    public String GroupID;
    public String Enable;
    public String Mode;
    public ArrayList<String> modeList;
    public String modeUI;
    public String RestartTime;

    /**
     * GroupID and Mode stay null here, and the given list is stored by reference.
     */
    public RebootTimeDT(String enable, ArrayList<String> modeList, String modeUI, String restartTime) {
        this.Enable = enable;
        this.modeList = modeList;
        this.modeUI = modeUI;
        this.RestartTime = restartTime;
    }

    @Override
    public String toString() {
        // Mode is left out of this text, and a null field prints as null.
        return "RebootTimeDT{" +
                "Enable='" + Enable + '\'' +
                ", modeList=" + modeList +
                ", modeUI='" + modeUI + '\'' +
                ", RestartTime='" + RestartTime + '\'' +
                ", GroupID='" + GroupID + '\'' +
                '}';
    }
}
