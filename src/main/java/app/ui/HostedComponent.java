/*
 * Wraps an optional page bridge host: context, view and service lookups and script sending all go
 * through it, and they return null or do nothing while it is null. Destroyable children owned by
 * this component are destroyed with it, and destroy then drops the host so that isDestroyed
 * reports true.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lifecycle.Destroyable;
import lifecycle.BridgeService;

/**
 * 功能描述：持有网页宿主，可向网页发送消息并根据Handler名获取接口对象。
 */
public class HostedComponent<T extends JsBaseBridge> implements Destroyable {
    /**
     * 宿主 host
     */
    @Nullable
    public T host;

    /**
     * Copy-on-write list: destroy iterates a snapshot, so a child that removes itself while being
     * destroyed does not disturb the loop.
     */
    public List<Destroyable> children = new CopyOnWriteArrayList<>();

    public HostedComponent(@Nullable T host) {
        this.host = host;
    }

    public final void setHost(@Nullable T host) {
        this.host = host;
    }

    @Nullable
    public final Context getContext() {
        return host == null ? null : host.getContext();
    }

    @Nullable
    public final View getView() {
        return host == null ? null : host.getWebView();
    }

    @Nullable
    public final T getHost() {
        return host;
    }

    public void addChild(Destroyable child) {
        // Null children and children already present are ignored, so destroy reaches each child
        // once.
        if (child != null && !children.contains(child)) {
            children.add(child);
        }
    }

    public void removeChild(Destroyable child) {
        children.remove(child);
    }

    @Override
    public boolean isDestroyed() {
        return host == null || host.isDestroyed();
    }

    @CallSuper
    @Override
    public void destroy() {
        if (!children.isEmpty()) {
            for (Destroyable child : children) {
                child.destroy();
            }
            children.clear();
        }
        // After this, getContext, getView and getService return null, and send does nothing.
        host = null;
    }

    /**
     * 向web发消息。
     *
     * @param js js语句
     */
    public void send(JsExecutable js) {
        if (js == null || host == null) {
            return;
        }
        host.evaluateScript(js);
    }


    /**
     * 根据Handler名从容器中获得接口对象
     *
     * @param handlerName Handler名字
     * @return handler对象
     */
    @Nullable
    public <T extends BridgeService> T getService(String handlerName) {
        return host == null ? null : host.getHandler(handlerName);
    }

}
