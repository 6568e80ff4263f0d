package telvefen.auth;

/**
 * <p>Title: TywgCallback</p>
 * <p>Description: http请求回调接口</p>
 */
public interface TywgCallback {

    /**
     * 异常回调接口
     */
    void tywgError(int resultCode, String resultMSG);

    /**
     * 成功返回
     */
    void tywgSuccess(String resultData);
}
