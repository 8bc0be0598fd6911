package app.jsbridge;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.OutsideScopeException;
import com.uber.autodispose.lifecycle.LifecycleEndedException;

import io.reactivex.Observable;
import io.reactivex.CompletableSource;

import lifecyclescope.CorrespondingEventsFunction;
import lifecyclescope.LifecycleScopeSource;
import lifecyclescope.ReportApi;

/**
 * A {@link LifecycleScopeSource} for Android Lifecycles.
 */
public final class qj implements LifecycleScopeSource<Lifecycle.Event> {

  /**
   * Event stream wrapping the lifecycle; also backs peekEvent and getLifecycleEvents.
   */
  public final LifecycleEventsObservable ngq;
  /**
   * Maps the event current at subscription time to the event that ends the scope.
   */
  public final CorrespondingEventsFunction<Lifecycle.Event> sjr;

  /**
   * No validation; a null lifecycle or function is stored as given.
   */
  public qj(
          Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEventsFunction) {
    this.ngq = new LifecycleEventsObservable(lifecycle);
    this.sjr = correspondingEventsFunction;
  }

  /**
   * Creates a scope provider for a lifecycle with a given mapping function.
   *
   * @param lifecycle the lifeycle.
   * @param correspondingEventsFunction the function used to map from lifecycle events to scoping
   *     events.
   * @return the scope provider.
   */
  public static qj apw(
      Lifecycle lifecycle, CorrespondingEventsFunction<Lifecycle.Event> correspondingEventsFunction) {
    return new qj(lifecycle, correspondingEventsFunction);
  }

  /**
   * Creates a scope provider for a lifecycle owner with a given mapping function.
   *
   * @param lifecycleOwner the lifecycle owner.
   * @param correspondingEventsFunction the function used to map from lifecycle events to scoping
   *     events.
   * @return the scope provider.
   */
  public static qj fyr(
      LifecycleOwner lifecycleOwner,
      CorrespondingEventsFunction<Lifecycle.Event> correspondingEventsFunction) {
    return apw(lifecycleOwner.getLifecycle(), correspondingEventsFunction);
  }

  /**
   * Creates a scope provider for a lifecycleOwner at a given explicit event.
   *
   * @param lifecycleOwner the lifecycle owner.
   * @param event the lifecycle event to bind scope at.
   * @return the scope provider.
   */
  public static qj grn(
          LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
    return pja(lifecycleOwner.getLifecycle(), event);
  }

  /**
   * Creates a scope provider for a lifecycle at a given explicit event.
   *
   * @param lifecycle the lifecycle.
   * @param event the lifecycle event to bind scope at.
   * @return the scope provider.
   */
  public static qj pja(
      Lifecycle lifecycle, Lifecycle.Event event) {
    // Every start event maps to the same fixed end event, so the scope ends on that event whatever
    // state the lifecycle is in.
    return apw(lifecycle, new qj_2(event));
  }

  /**
   * Returns the "end" event for the given even, or throws {@link LifecycleEndedException} if the
   * lifecycle is already done.
   */
  public static Lifecycle.Event qwr(Lifecycle.Event event) throws OutsideScopeException {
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
   * Default mapping shared by zfo and zvk.
   */
  public static final CorrespondingEventsFunction<Lifecycle.Event> sqe =
      qj::qwr;

  /**
   * Creates a scope provider for the given lifecycle that uses the default mapping from {@link
   * #qwr(Lifecycle.Event) qwr()}.
   *
   * @param lifecycle the lifecycle.
   *
   * @return the scope provider.
   */
  public static qj zfo(Lifecycle lifecycle) {
    return apw(lifecycle, sqe);
  }

  /**
   * Creates a scope provider for the given lifecycleowner that uses the default mapping from {@link
   * #qwr(Lifecycle.Event) qwr()}.
   *
   * @param lifecycleOwner the lifecycleOwner.
   *
   * @return the scope provider.
   */
  public static qj zvk(LifecycleOwner lifecycleOwner) {
    return zfo(lifecycleOwner.getLifecycle());
  }

  @Override
  public CompletableSource requestScope() {
    // Scope resolution is delegated to ReportApi using this source's events and mapping.
    return ReportApi.resolveScope(this);
  }

  @Override
  public Lifecycle.Event peekEvent() {
    // m6 runs before n6 on every call, so the returned event is read only after that preparation
    // step.
    ngq.m6();
    return ngq.n6();
  }

  @Override
  public Observable<Lifecycle.Event> getLifecycleEvents() {
    return ngq;
  }

  @Override
  public CorrespondingEventsFunction<Lifecycle.Event> getCorrespondingEvents() {
    return sjr;
  }

  public static class qj_2 implements CorrespondingEventsFunction<Lifecycle.Event> {
    public final Lifecycle.Event frf;

    public qj_2(Lifecycle.Event event) {
      // The fixed end event; apply ignores its argument and always returns it.
      this.frf = event;
    }

    @Override
    public Lifecycle.Event apply(Lifecycle.Event ignored) throws OutsideScopeException {
      return frf;
    }
  }
}
