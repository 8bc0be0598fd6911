/*
 * Lists the bridge method names as interface constants. It repeats ApiWhitelist's eight names and
 * adds xlReportStatistics, which ApiWhitelist.dispatch does not route.
 */
package app.jsbridge;

/**
 * JS Bridge 方法名常量。
 */
public interface BridgeContract {
    String SET_CONFIG = "xlSetConfig";
    String GET_APP_META_DATA = "xlGetAppMetaData";
    String GET_CONFIG = "xlGetConfig";
    String GET_WEB_COOKIE = "xlGetWebCookie";
    String HTTP_REQUEST_FORWARD = "xlHttpRequestForward";
    String HTTP_REQUEST_DOWNLOAD = "xlHttpRequestDownload";
    String HTTP_REQUEST_RAW = "xlHttpRequestRaw";
    String GET_NETWORK_INFO = "xlGetNetworkInfo";
    String REPORT_STATISTICS = "xlReportStatistics";
}
