package app.online

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 合并收到的数据，并回调指定用户的值：首次 onNext 命中时立即回调，结束时再回调一次（无数据时回调 null）
 */
class UserValueObserver<DATA : Any>(val id: Long, val next: (DATA?) -> Unit) :
    Observer<Map<String, DATA>> {
    var count = 0
    var done = false

    val result = mutableMapOf<String, DATA>()

    override fun onSubscribe(d: Disposable) {}
    override fun onNext(t: Map<String, DATA>) {
        result.putAll(t)
        count++
        val v = result[id.toString()]
        // An early hit is reported only when it comes from the first onNext; values that arrive
        // later are held back until completion.
        if (v != null && count == 1) {
            done = true
            next(v)
        }
    }

    override fun onError(e: Throwable) {
        val v = result[id.toString()]
        // On error, the merged value (or null when there is none) is reported only if nothing was reported before.
        if (!done) {
            done = true
            next(v)
        }
    }

    override fun onComplete() {
        val v = result[id.toString()]
        // On completion, the merged value is sent again even if it was already reported, so next
        // can run twice.
        if (v != null) {
            done = true
            next(v)
        } else if (!done) {
            done = true
            next(null)
        }
    }
}
