/*
 * A client subclass that reports the name MEDIA_CLIENT and always reports itself as not enabled.
 */
package app.sellarel;

import android.content.Context;
import android.os.Looper;

public class MediaClient extends client.BaseClient {

	public MediaClient(Context context, Looper looper) {
		super(context, looper);
	}

	@Override
	public String getClientName() {
		return "MEDIA_CLIENT";
	}

	@Override
	public boolean isEnabled() {
		return false;
	}
}
