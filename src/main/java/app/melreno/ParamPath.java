/*
 * Declares a runtime-retained parameter annotation with a required string value and an encoded
 * flag that defaults to false.
 */
package app.melreno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamPath {
    boolean encoded() default false;

    String value();
}
