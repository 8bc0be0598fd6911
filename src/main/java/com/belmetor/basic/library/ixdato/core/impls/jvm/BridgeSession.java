package com.belmetor.basic.library.ixdato.core.impls.jvm;

import app.callback.JsEvaluator;

import web.jsbridge.JsBridge;

/**
 * The calls native code has sent to page handlers and not yet had answered, for one bridge core.
 * Calls go out as window._handleMessageFromNative({method, callbackId, data}); the page answers
 * through the core's returnValue.
 */
public class BridgeSession extends JsBridge {
    public BridgeSession(JsEvaluator evaluator) {
        super(evaluator, JsCallMessage.factory());
    }
}
