/*
 * Adds an int page id, which is 0 until setPageId is called, to tracking events. Each accepted
 * trackEvent call builds a JsCall, stamps the page id as its status and hands it to
 * evaluateCallback.
 */
package app.ui;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * <p>
 * 功能描述：增强的JsHandler，并且加入了pageId的概念方便数据统计
 */
public abstract class TrackedComponent<T extends JsBaseBridge> extends JsHandler<T> {
    public int pageId;

    public TrackedComponent(@Nullable T host) {
        super(host);
        pageId = 0;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }

    /**
     * 数据埋点上报
     *
     * @param eventId 事件id
     * @param key     key值
     * @param value   value值
     */
    @Deprecated
    public void trackEvent(String eventId, String key, Object value) {
        // Events whose id JsUtils reports as null or undefined, or that arrive after destroy, are
        // dropped silently.
        if (JsUtils.isNullOrUndefined(eventId) || isDestroyed()) {
            return;
        }
        JsCall jsCall = JsCall.ofParam(eventId, key, value);
        jsCall.setStatus(getPageId());
        evaluateCallback(jsCall);
    }

    /**
     * 数据埋点上报
     *
     * @param eventId 事件id
     * @param params  事件参数
     */
    public void trackEventWithParams(String eventId, Map<String, Object> params) {
        if (JsUtils.isNullOrUndefined(eventId) || isDestroyed()) {
            return;
        }
        // Takes the same path as trackEvent, but with a whole parameter map instead of one key and
        // value.
        JsCall jsCall = JsCall.ofParams(eventId, params);
        jsCall.setStatus(getPageId());
        evaluateCallback(jsCall);
    }

}
