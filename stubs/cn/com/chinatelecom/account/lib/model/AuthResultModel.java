// Stand-in for the telecom account sign-in SDK's result (cn.com.chinatelecom.account.lib.model.AuthResultModel):
// the access token and its lifetime in seconds.
package cn.com.chinatelecom.account.lib.model;

public class AuthResultModel {
    public String accessToken;
    public long atExpiresIn;
}
