/*
 * Login result holding user identifiers, tokens, expiry and scope, all as strings, plus the
 * current system time in ping.
 */
package telvefen.model;

/**
 * 公共的数据实体
 *
 */
public class LoginDT extends BaseDT {

    public String userId;
    public String flag;
    public String access_token;
    public String user_acct;
    public String display_flag;
    public String esurfing_token;
    public String expire_in;
    public String scope;
    public String mobile_name;
    public String ping;//当前系统时间

}
