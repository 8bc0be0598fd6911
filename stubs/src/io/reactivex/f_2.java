// Stand-in: short-named SingleOnSubscribe interface the app's code imports (the callback of jg_2.xfm / jg_2.create); hands on to RxJava 2's io.reactivex.SingleOnSubscribe, giving the callback a ti emitter.
package io.reactivex;

/**
 * A SingleOnSubscribe whose one abstract method takes the emitter as a ti, so the app's callbacks
 * can call ti's short-named members. Can be passed to Single.create as it is.
 */
public interface f_2<T> extends SingleOnSubscribe<T> {

    void subscribe(ti<T> emitter) throws Exception;

    @Override
    default void subscribe(SingleEmitter<T> emitter) throws Exception {
        subscribe(ti.of(emitter));
    }
}
