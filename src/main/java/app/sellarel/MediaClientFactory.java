/*
 * Returns the MoneyFormatter that MoneyFormatter.getInstance gives for the context.
 */
package app.sellarel;

import android.content.Context;

public class MediaClientFactory {

    public static MoneyFormatter obtainClient(Context context) {
        return MoneyFormatter.getInstance(context);
    }

}
