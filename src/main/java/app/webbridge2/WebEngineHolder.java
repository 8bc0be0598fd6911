package app.webbridge2;

/**
 * The app's WebEngine: WebNavigator's handler registers itself here when first used.
 */
public final class WebEngineHolder {
    private static volatile WebEngine engine;

    public static void setEngine(WebEngine value) {
        engine = value;
    }

    public static WebEngine getEngine() {
        if (engine == null) {
            // touching the handler creates and registers it
            WebNavigator.getJsHandler();
        }
        return engine;
    }
}
