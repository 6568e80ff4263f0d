/*
 * Holds a system-information reply: load, uptimes, memory sizes, versions, feature flags,
 * addresses and identifiers, all kept as text. toString builds a small JSON-style object from four
 * of these fields only.
 */
package telvefen.model;

/**
 * 系统信息
 */
public class SystemInfoDT extends BaseDT {

    private static final long serialVersionUID = 1L;
    public String Status;
    public String FailReason;
    public String CpuPercent;
    public String MemPercent;
    public String SYSDuration;
    public String PPPoEDuration;
    public String PONDuration;
    public String FlashSize;
    public String RamSize;
    public String SWVersion;
    public String HDVersion;
    public String LED;
    public String UPLink;
    public String VLANbind;
    public String IPV6;
    public String Capability;
    public String CPUClass;
    public String DualBand;
    public String SequenceId;
    public String WiFiMode;
    /**
     * DevType 用来判断型号的
     */
    public String DEVType;
    public String WanIPAddr;
    public String LanIPAddr;
    public String DevName;
    public String Card;
    public String ProductCLass;
    public String Cardno;
    public String DEVType1;
    public String CmdType;

    @Override
    public String toString() {
        // Each value is placed between quotes as is. For example, CpuPercent 12 and a null
        // SYSDuration give "CpuPercent":"12" and "SYSDuration":"null".
        return "{" +
                "\"SWVersion\":\"" + SWVersion + '\"' +
                ",\"CpuPercent\":\"" + CpuPercent + '\"' +
                ",\"MemPercent\":\"" + MemPercent + '\"' +
                ",\"SYSDuration\":\"" + SYSDuration + '\"' +
                '}';
    }
}
