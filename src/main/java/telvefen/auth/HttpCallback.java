package telvefen.auth;

/**
 * <p>Title: HttpCallback</p>
 * <p>Description: 创建命令回调接口</p>
 */
public interface HttpCallback<T> {

    /**
     * 异常回调接口
     */
    void tywgError(int resultCode, String resultMSG);

    /**
     * 成功返回
     */
    void tywgSuccess(T resultData);
}
