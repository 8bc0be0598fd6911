/*
 * Builds a MediaClient from a context and looper. The settings and options arguments are not used.
 */
package app.sellarel;

import android.content.Context;
import android.os.Looper;

public class MediaClientBuilder extends client.Api.ClientBuilder {

    @Override
    public client.Api.Client buildClient(Context context, Looper looper, config.ClientSettings settings, Object options) {
        return new MediaClient(context, looper);
    }
}
