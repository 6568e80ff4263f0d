/*
 * Describes one device's access time window, optionally with a list of modes and a display form of
 * them; the two constructors differ in whether Mode, GroupID and ContinueID are set.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 获取设备上下线时间合集的数据实体
 *
 */
public class DevTimeDT extends BaseDT{
    public String Mode;
    public String StartTime;
    public String EndTime;
    public ArrayList<String> modeList;
    public String modeUI;
    public String Enable;
    public String MAC;
    public String GroupID;
    public String ContinueID;
    /**
     * The no-argument constructor leaves every field null.
     */
    public DevTimeDT(){}
    public DevTimeDT( String MAC, String Mode, String StartTime, String EndTime, ArrayList<String>modeList, String modeUI, String Enable, String GroupID, String ContinueID){
        this.MAC = MAC;
        this.Mode = Mode;
        this.StartTime=StartTime;
        this.EndTime=EndTime;
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.modeList = modeList;
        this.modeUI=modeUI;
        this.Enable=Enable;
        this.GroupID=GroupID;
        this.ContinueID=ContinueID;
    }
    /**
     * In this shorter form, Mode, GroupID and ContinueID stay null.
     */
    public DevTimeDT( String MAC, String StartTime, String EndTime,ArrayList<String>modeList, String modeUI,String Enable){
        this.MAC = MAC;
        this.modeList = modeList;
        this.modeUI = modeUI;
        this.StartTime=StartTime;
        this.EndTime=EndTime;
        this.Enable = Enable;
    }
}
