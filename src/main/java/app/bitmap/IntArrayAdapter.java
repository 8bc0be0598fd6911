/*
 * Supplies the int[] specifics for an array pool: a log tag, 4 bytes per element, the array
 * length, and allocation of a new int[] of a requested size.
 */
package app.bitmap;

/**
 * Adapt arrays of type int.
 */
public final class IntArrayAdapter implements ArrayAdapter<int[]> {
    public static final String TAG = "IntegerArrayPool";

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public int elementSize() {
        return 4;
    }

    @Override
    public int lengthOf(int[] array) {
        return array.length;
    }

    @Override
    public int[] newArray(int size) {
        return new int[size];
    }
}
