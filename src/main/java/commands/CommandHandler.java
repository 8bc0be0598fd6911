package commands;

import app.jsbridge.BridgeBase;
import app.jsbridge.JsBridgeHandler;

/** The page commands (config, HTTP requests, ...) a bridge answers, as JsBridgeHandler handles them. */
public class CommandHandler extends JsBridgeHandler<BridgeBase> {

    public CommandHandler(BridgeBase hub) {
        super(hub);
    }
}
