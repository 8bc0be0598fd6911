package app.jsbridge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.lifecycle.LifecycleEndedException;

import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import com.uber.autodispose.lifecycle.CorrespondingEventsFunction;
import com.uber.autodispose.lifecycle.LifecycleScopeProvider;
import com.uber.autodispose.lifecycle.LifecycleScopes;

/**
 * A {@link LifecycleScopeProvider} for Android Lifecycles.
 */
public final class AndroidLifecycleScopeProvider implements LifecycleScopeProvider<Lifecycle.Event> {

  /**
   * Event stream wrapping the lifecycle; also backs peekLifecycle and lifecycle.
   */
  public final LifecycleEventsObservable lifecycleObservable;
  /**
   * Maps the event current at subscription time to the event that ends the scope.
   */
  public final CorrespondingEventsFunction<Lifecycle.Event> boundaryResolver;

  /**
   * No validation; a null lifecycle or function is stored as given.
   */
  public AndroidLifecycleScopeProvider(
          Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEventsFunction) {
    this.lifecycleObservable = new LifecycleEventsObservable(lifecycle);
    this.boundaryResolver = correspondingEventsFunction;
  }

  /**
   * Creates a scope provider for a lifecycle with a given mapping function.
   *
   * @param lifecycle the lifeycle.
   * @param correspondingEventsFunction the function used to map from lifecycle events to scoping
   *     events.
   * @return the scope provider.
   */
  public static AndroidLifecycleScopeProvider from(
      Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEventsFunction) {
    return new AndroidLifecycleScopeProvider(lifecycle, correspondingEventsFunction);
  }

  /**
   * Creates a scope provider for a lifecycle owner with a given mapping function.
   *
   * @param lifecycleOwner the lifecycle owner.
   * @param correspondingEventsFunction the function used to map from lifecycle events to scoping
   *     events.
   * @return the scope provider.
   */
  public static AndroidLifecycleScopeProvider from(
      LifecycleOwner lifecycleOwner,
      CorrespondingEventsFunction<Lifecycle.Event> correspondingEventsFunction) {
    return from(lifecycleOwner.getLifecycle(), correspondingEventsFunction);
  }

  /**
   * Creates a scope provider for a lifecycleOwner at a given explicit event.
   *
   * @param lifecycleOwner the lifecycle owner.
   * @param event the lifecycle event to bind scope at.
   * @return the scope provider.
   */
  public static AndroidLifecycleScopeProvider from(
          LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    return from(lifecycleOwner.getLifecycle(), event);
  }

  /**
   * Creates a scope provider for a lifecycle at a given explicit event.
   *
   * @param lifecycle the lifecycle.
   * @param event the lifecycle event to bind scope at.
   * @return the scope provider.
   */
  public static AndroidLifecycleScopeProvider from(
      Lifecycle lifecycle, Lifecycle.Event event) {
    // Every start event maps to the same fixed end event, so the scope ends on that event whatever
    // state the lifecycle is in.
    return from(lifecycle, new UntilEventFunction(event));
  }

  /**
   * Returns the "end" event for the given even, or throws {@link LifecycleEndedException} if the
   * lifecycle is already done.
   */
  public static Lifecycle.Event correspondingEvent(Lifecycle.Event event) throws OutsideScopeException {
    // ON_CREATE pairs with ON_DESTROY, ON_START and ON_PAUSE with ON_STOP, ON_RESUME with
    // ON_PAUSE; e.g. subscribing after ON_RESUME ends the scope on ON_PAUSE.
    switch (event) {
      case ON_CREATE:
        return Lifecycle.Event.ON_DESTROY;
      case ON_START:
        return Lifecycle.Event.ON_STOP;
      case ON_RESUME:
        return Lifecycle.Event.ON_PAUSE;
      case ON_PAUSE:
        return Lifecycle.Event.ON_STOP;
      // Once stopped or destroyed there is no later end event to wait for, so binding is refused
      // with LifecycleEndedException.
      case ON_STOP:
      case ON_DESTROY:
      case ON_ANY:
      default:
        throw new LifecycleEndedException("Lifecycle has ended! Last event was " + event);
    }
  }

  /**
   * Default mapping shared by from(Lifecycle) and from(LifecycleOwner).
   */
  public static final CorrespondingEventsFunction<Lifecycle.Event> DEFAULT_CORRESPONDING_EVENTS =
      AndroidLifecycleScopeProvider::correspondingEvent;

  /**
   * Creates a scope provider for the given lifecycle that uses the default mapping from {@link
   * #correspondingEvent(Lifecycle.Event) correspondingEvent()}.
   *
   * @param lifecycle the lifecycle.
   *
   * @return the scope provider.
   */
  public static AndroidLifecycleScopeProvider from(Lifecycle lifecycle) {
    return from(lifecycle, DEFAULT_CORRESPONDING_EVENTS);
  }

  /**
   * Creates a scope provider for the given lifecycleowner that uses the default mapping from {@link
   * #correspondingEvent(Lifecycle.Event) correspondingEvent()}.
   *
   * @param lifecycleOwner the lifecycleOwner.
   *
   * @return the scope provider.
   */
  public static AndroidLifecycleScopeProvider from(LifecycleOwner lifecycleOwner) {
    return from(lifecycleOwner.getLifecycle());
  }

  @Override
  public CompletableSource requestScope() {
    // Scope resolution is delegated to LifecycleScopes using this provider's events and mapping.
    return LifecycleScopes.resolveScopeFromLifecycle(this);
  }

  @Override
  public Lifecycle.Event peekLifecycle() {
    // backfillEvents runs before getValue on every call, so the returned event is read only after that preparation
    // step.
    lifecycleObservable.backfillEvents();
    return lifecycleObservable.getValue();
  }

  @Override
  public Observable<Lifecycle.Event> lifecycle() {
    return lifecycleObservable;
  }

  @Override
  public CorrespondingEventsFunction<Lifecycle.Event> correspondingEvents() {
    return boundaryResolver;
  }

  public static class UntilEventFunction implements CorrespondingEventsFunction<Lifecycle.Event> {
    public final Lifecycle.Event untilEvent;

    public UntilEventFunction(Lifecycle.Event event) {
      // The fixed end event; apply ignores its argument and always returns it.
      this.untilEvent = event;
    }

    @Override
    public Lifecycle.Event apply(Lifecycle.Event ignored) throws OutsideScopeException {
      return untilEvent;
    }
  }
}
