/*
 * Runtime-retained marker with no target restriction, itself tagged with the MetaTypeMarker
 * meta-annotation.
 */
package annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MetaTypeMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker {
}
