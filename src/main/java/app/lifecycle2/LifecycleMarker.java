package app.lifecycle2;

/**
 *  生命周期标记
 */
public final class LifecycleMarker {
}
