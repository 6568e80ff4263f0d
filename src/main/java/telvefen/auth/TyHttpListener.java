package telvefen.auth;

/**
 * <p>Title: TyHttpListener</p>
 * <p>Description: http请求回调接口</p>
*/
public interface TyHttpListener {
    /**
     * 回调接口
    */
    void httpResult(int responseCode, String result);
}
