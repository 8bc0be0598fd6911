/*
 * Declares a final class with no members; it holds no state.
 */
package app.device2;

public final class EmptyHolder {
}
