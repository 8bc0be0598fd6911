/*
 * Declares an empty final class with no members or behavior.
 */
package buildconfig2;

public final class EmptyHolder {
}
