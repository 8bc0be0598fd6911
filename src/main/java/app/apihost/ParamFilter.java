/*
 * Wraps ClientConfig.ParamFilterBase while holding a BaseClient; filterParams hands the map
 * straight to the base implementation.
 */
package app.apihost;

import androidx.annotation.NonNull;

import java.util.Map;

import app.client.ClientConfig;

public class ParamFilter extends ClientConfig.ParamFilterBase {
    @NonNull
    public final BaseClient config;

    public ParamFilter(@NonNull BaseClient config) {
        this.config = config;
    }

    @Override
    public Map<String, String> filterParams(@NonNull Map<String, String> sourceParamsMap) {
        return super.filterParams(sourceParamsMap);
    }

    /**
     * Passes the parent ClientConfig to the base constructor.
     */
    public ParamFilter(@NonNull BaseClient config, ClientConfig parent) {
        super(parent);
        this.config = config;
    }
}
