/*
 * Holds the action-name strings that page script passes to the native bridge, each prefixed with
 * "xl", along with the prefix that marks a synchronous call and the local broadcast action used to
 * push messages back to pages. The class is abstract and adds only constants to BridgeContract.
 */
package app.bridge;

import app.jsbridge.BridgeContract;

public abstract class BridgeActions implements BridgeContract {
    //打开应用
    public static final String OPEN_APP = "xlOpenApp";
    public static final String REGISTER_LISTENER = "xlRegisterListener";
    public static final String UNREGISTER_LISTENER = "xlUnregisterListener";
    //发送验证请求
    public static final String SEND_AUTH_REQUEST = "xlSendAuthRequest";
    public static final String GET_AUTH_REQUEST_HEADERS = "xlGetAuthRequestHeaders";
    //检测应用安装
    public static final String CHECK_APP_INSTALLED = "xlCheckAppInstalled";
    //检查应用更新
    public static final String CHECK_APP_UPDATE = "xlCheckAppUpdate";
    //打开h5
    public static final String OPEN_BROWSER = "xlOpenBrowser";
    //第三方登录
    public static final String THIRD_LOGIN = "xlThirdLogin";
    //更换应用语言
    public static final String CHANGE_APP_LANGUAGE = "xlChangeAppLanguage";
    //显示toast
    public static final String SHOW_TOAST = "xlShowToast";
    public static final String GET_NONCE_UUID = "xlGetNonceUUID";

    public static final String GET_APP_BASIC_INFO = "xlGetAppBasicInfo";

    public static final String SET_GAME_USER_DEFAULT = "xlSetGameUserDefault";
    public static final String GET_GAME_USER_DEFAULT = "xlGetGameUserDefault";
    public static final String GET_AUTH_CLIENT_INFO = "xlGetAuthClientInfo";
    public static final String SET_AUTH_CLIENT_INFO = "xlSetAuthClientInfo";
    //获取渠道特性
    public static final String GET_CHANNEL_FEATURES = "xlGetChannelFeatures";
    // 获取产品API基础地址
    public static final String GET_PRODUCT_API_BASE_URL = "xlGetProductApiBaseUrlOfTP";
    //关闭页面
    public static final String FINISH_SELF_ACTIVITY = "xlFinishSelfActivity";

    /**
     * A method name starting with this prefix is routed by JsBaseBridge.readResult to the
     * synchronous handler first.
     */
    public static final String JS_SYNC_CALL_PREFIX = "jsSyncCall:";
    /**
     * JsBaseBridge repeats this string literally when it sends broadcasts and when it filters
     * them, so a change here must be made there too.
     */
    public static final String POST_BRIDGE_ACTION = "com.soldavik.android.core.ACTION_POST_BRIDGE_MESSAGE";
}
