/* Stand-in for the CMGE SDK's login result (cn.douwan.sdk): status 0 is signed in. */
package cn.douwan.sdk;

public class LoginCallbackInfo {
    public int statusCode;
    public String desc;
    public String userId;
    public String timestamp;
    public String sign;
}
