/*
 * Process-wide holder for one OverlayGuideDialog, created lazily through the nested holder class
 * on the first getInstance call; value stays null until setValue.
 */
package app.auth;

import app.context.AppContextHolder;
import authcore.OverlayGuideDialog;

public class ConfigHolder {

    public OverlayGuideDialog value;

    public ConfigHolder() {
        // Every construction, including a direct new call, registers the instance with
        // AppContextHolder under ConfigHolder.class.
        AppContextHolder.getInstance().register(ConfigHolder.class, this);
    }

    public static ConfigHolder getInstance() {
        return ConfigHolder.SingletonHolder.INSTANCE;
    }

    public OverlayGuideDialog getValue() {
        return value;
    }

    public void setValue(final OverlayGuideDialog value) {
        this.value = value;
    }

    public static class SingletonHolder {
        public static final ConfigHolder INSTANCE = new ConfigHolder();
    }
}
