/*
 * Declares a runtime-retained annotation for parameters with a required string value and an
 * encoded flag defaulting to false.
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
public @interface ParamValue {
    boolean encoded() default false;

    String value();
}
