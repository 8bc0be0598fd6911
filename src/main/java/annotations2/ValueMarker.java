/*
 * Runtime-retained annotation with one optional string element, tagged with TypeMarker and with no
 * declared target.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@TypeMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueMarker {
  String value() default "";
}
