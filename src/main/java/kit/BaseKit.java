package kit;

import android.content.Context;
import android.content.Intent;

/**
 * A service that lives with a game activity (see CCSdkKits): it gets the activity as its context
 * in init, then the activity's lifecycle calls and its activity results.
 */
public class BaseKit {
    protected Context context;

    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
