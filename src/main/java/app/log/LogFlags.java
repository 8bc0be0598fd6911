/*
 * Integer flag constants in three groups whose values overlap, for example FLAG_LOW, FLAG_BASE and
 * FLAG_PRIMARY all equal 1.
 */
package app.log;

public class LogFlags {
    public static final int FLAG_LOW = 1;
    public static final int FLAG_MEDIUM = 2;
    public static final int FLAG_HIGH = 3;
    public static final int FLAG_BASE = 1;
    public static final int FLAG_EXTENDED = 4;

    public static final int FLAG_PRIMARY = 1;
    public static final int FLAG_SECONDARY = 2;
    public static final int FLAG_TERTIARY = 3;
}
