/*
 * Generic creation hook whose create method may throw the checked exceptions of reflective
 * construction.
 */
package app.imaging;

import java.lang.reflect.InvocationTargetException;

public interface ObjectFactory<T> {

    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
