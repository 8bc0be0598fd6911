// Stand-in: short-named annotation the app's code imports; mirrors RxJava 2's io.reactivex.annotations.CheckReturnValue (a marker, no behaviour).
package io.reactivex.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a method whose result should be used, as io.reactivex.annotations.CheckReturnValue does. */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface mj {
}
