/*
 * Runs Boolean conditions in order and stops at the first true. combineAll starts from false and
 * flatMaps each source through ConditionMapper. A later source is therefore subscribed only while
 * the earlier ones have yielded false.
 */
package analytics

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.Single

class ConditionChain {
  @JvmField
  val observables: MutableList<Observable<Boolean>> = mutableListOf()


  fun addSource(source: Single<Boolean>) {
    observables.add(source.toObservable())
  }

  fun addObservable(source: Observable<Boolean>) {
    observables.add(source)
  }

  fun addAction(action: () -> Boolean) {
    // The action runs lazily inside map at subscription, not when it is added.
    val actionSource = Single.just(false).map { action() }
    addSource(actionSource)
  }

  fun combineAll(): Observable<Boolean> {
    // With no sources added, the result is just false.
    var result = Observable.just(false)
    for (source in observables) {
      result = result.flatMap(conditionMapper(source))
    }
    return result
  }

  fun conditionMapper(source: Observable<Boolean>): Function<Boolean, Observable<Boolean>> = ConditionMapper(source)

  // Subscribes to the next source only while every earlier one has emitted false.
  class ConditionMapper(private val source: Observable<Boolean>) :
    Function<Boolean, Observable<Boolean>> {
    override fun apply(objVal: Boolean): Observable<Boolean> {
      return if (!objVal) {
        source
      } else {
        Observable.just(true)
      }
    }
  }
}
