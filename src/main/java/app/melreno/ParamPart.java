/*
 * Declares a runtime-retained parameter annotation with a string value defaulting to empty and an
 * encoding defaulting to binary.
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
public @interface ParamPart {
    String encoding() default "binary";

    String value() default "";
}
