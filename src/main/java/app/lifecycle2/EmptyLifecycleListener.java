/*
 * No-op PhotoAdapter: onStart, onStop and onDestroy do nothing.
 */
package app.lifecycle2;

/**
 *  空的生命周期实现类
 */
public class EmptyLifecycleListener implements PhotoAdapter {
    @Override
    public void onStart() {
        // empty
    }

    @Override
    public void onStop() {
        // empty
    }

    @Override
    public void onDestroy() {
        // empty
    }
}
