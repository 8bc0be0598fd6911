/*
 * Declares a runtime-retained annotation for parameters whose single string element, encoding,
 * defaults to binary.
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
public @interface ParamEncoding {
    String encoding() default "binary";
}
