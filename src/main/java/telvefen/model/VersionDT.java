/*
 * Holds a version-information reply with several version strings, a command type and a sequence
 * id.
 */
package telvefen.model;

/**
 * 版本信息返回数据
 */
public class VersionDT extends BaseDT {


    private static final long serialVersionUID = 1L;
    public String Status;
    public String FailReason;
    public String Version;
    public String Version1;
    public String Version2;
    public String APIVersion;
    public String DBusInterfaceVersion;
    public String FrameworkVersion;
    public String CloudClientVersion;
    public String CmdType;
    public String SequenceId;

    @Override
    public String toString() {
        // Only Version and APIVersion appear here. For example, 1.2 and 3 give
        // {"Version":"1.2","APIVersion":"3"}.
        return "{" +
                "\"Version\":\"" + Version + '\"' +
                ",\"APIVersion\":\"" + APIVersion + '\"' +
                '}';
    }
}
