/*
 * Class-retained type annotation whose glideName string defaults to "GlideApp"; it is kept in
 * class files but cannot be read by reflection at runtime.
 */
package app.glide.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface GlideAppConfig {

  /**
   * 生成类的名称，默认为 GlideApp
   */
  String glideName() default "GlideApp";

}
