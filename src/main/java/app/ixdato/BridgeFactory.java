package app.ixdato;

import bridge.JsHandler2;

import com.belmetor.basic.library.ixdato.core.impls.jvm.BridgeRouter;

public final class BridgeFactory {

    /**
     * Both methods hand their targets to BridgeRouter and return its JsHandler2.
     */
    public static JsHandler2 create(final Object... targets) {
        return BridgeRouter.of(targets);
    }

    public static JsHandler2 wrap(final Object target) {
        return BridgeRouter.asRouter(target);
    }

}
