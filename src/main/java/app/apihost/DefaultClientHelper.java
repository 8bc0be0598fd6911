/*
 * Concrete ApiHostResolver with no added behaviour; the constructor only passes client info and
 * the app context to the parent.
 */
package app.apihost;

import androidx.annotation.NonNull;

import app.client.AppContext;
import app.client.ClientInfo;

/**
 * 默认实现类，直接复用 {@link ApiHostResolver}。
 */
public class DefaultClientHelper extends ApiHostResolver {

    public DefaultClientHelper(@NonNull ClientInfo clientInfo, @NonNull AppContext appContext) {
        super(clientInfo, appContext);
    }

}
