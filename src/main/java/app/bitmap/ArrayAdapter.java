package app.bitmap;

/**
 * Define array type specified methods.
 *
 */
public interface ArrayAdapter<T> {
    /**
     * Get the tag name.
     *
     */
    String getTag();

    /**
     * Get element size in byte.
     *
     */
    int elementSize();

    /**
     * Get array length.
     *
     */
    int lengthOf(T array);

    /**
     * New an array specified type.
     *
     */
    T newArray(int size);
}
