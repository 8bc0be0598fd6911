/*
 * A JsScript bound to one bridge, so execute sends the script through that bridge; a parameter map
 * becomes a single JavaScript argument object.
 */
package app.ui;

import java.util.Collections;
import java.util.Map;

/**
 * 原生调用js注入的api
 */
public class BridgeScript extends JsScript {

    public JsBaseBridge bridge;

    public BridgeScript(String name, JsBaseBridge bridge) {
        super(name);
        setBridge(bridge);
    }

    public void setBridge(JsBaseBridge bridge) {
        this.bridge = bridge;
    }

    public void execute() {
        sendToBridge(getBridge());
    }

    /**
     * A non-empty map is passed as one argument, so the function gets one object. A null or empty
     * map gives no arguments.
     */
    public void setParamMap(Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            setParams(Collections.<Object>singletonList(params));
        } else {
            setParams(Collections.emptyList());
        }
    }

    public JsBaseBridge getBridge() {
        return bridge;
    }
}
