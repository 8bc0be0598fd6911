package app.ixdato;

import bridge.JsNamespace;

import com.belmetor.basic.library.ixdato.core.impls.jvm.BridgeRouter;

public final class BridgeFactory {

    /**
     * Both methods hand their targets to BridgeRouter and return its JsNamespace.
     */
    public static JsNamespace create(final Object... targets) {
        return BridgeRouter.of(targets);
    }

    public static JsNamespace wrap(final Object target) {
        return BridgeRouter.asRouter(target);
    }

}
