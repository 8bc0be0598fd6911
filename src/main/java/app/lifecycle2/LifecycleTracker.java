/*
 * Fans the onStart, onStop and onDestroy events out to registered EventLogger2 targets. Each event
 * loops over CollectionUtils.getSnapshot(targets) rather than the live set, and getTargets returns
 * the same kind of snapshot.
 */
package app.lifecycle2;

import androidx.annotation.NonNull;

import app.target.EventLogger2;
import app.util.CollectionUtils;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleTracker implements AppComponent {

    /**
     * Backed by a WeakHashMap, so targets are held weakly and drop out once nothing else
     * references them, even without remove; adding an equal target twice keeps one entry.
     */
    public final Set<EventLogger2<?>> targets = Collections.newSetFromMap(new WeakHashMap<>());

    public void clear() {
        targets.clear();
    }

    @Override
    public void onDestroy() {
        for (EventLogger2<?> target : CollectionUtils.getSnapshot(targets)) {
            target.onDestroy();
        }
    }

    @Override
    public void onStart() {
        for (EventLogger2<?> target : CollectionUtils.getSnapshot(targets)) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        for (EventLogger2<?> target : CollectionUtils.getSnapshot(targets)) {
            target.onStop();
        }
    }

    @NonNull
    public List<EventLogger2<?>> getTargets() {
        return CollectionUtils.getSnapshot(targets);
    }

    public void add(@NonNull EventLogger2<?> target) {
        targets.add(target);
    }

    public void remove(@NonNull EventLogger2<?> target) {
        targets.remove(target);
    }
}
