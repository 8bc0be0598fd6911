/*
 * Method annotation naming one class as its value; CLASS retention keeps it in bytecode but hides
 * it from runtime reflection.
 */
package app.glide.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TargetClass {
  Class<?> value();
}
