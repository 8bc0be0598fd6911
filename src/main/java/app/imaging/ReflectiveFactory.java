/*
 * Creates new instances of a given class by reflection, passing a Bitmap.Config to its constructor
 * when one was supplied.
 */
package app.imaging;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class ReflectiveFactory<T> implements ObjectFactory<T> {
    public final Bitmap.Config bitmapConfig;
    public final Class<? extends T> targetClass;

    public ReflectiveFactory(@NonNull Class<? extends T> targetClass) {
        this(targetClass, null);
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // With no config the no-argument constructor is used; otherwise the class must have a
        // public constructor taking a Bitmap.Config, or getConstructor throws
        // NoSuchMethodException.
        if (bitmapConfig == null) {
            return targetClass.newInstance();
        }
        return targetClass.getConstructor(Bitmap.Config.class).newInstance(bitmapConfig);
    }

    public ReflectiveFactory(@NonNull Class<? extends T> targetClass, Bitmap.Config bitmapConfig) {
        this.targetClass = targetClass;
        this.bitmapConfig = bitmapConfig;
    }
}
