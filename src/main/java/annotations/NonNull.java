package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a value as never null; documentation only, nothing checks it. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
