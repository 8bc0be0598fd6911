/*
 * Declares a final class with no fields or methods; it holds no state and adds no behavior.
 */
package rest;

public final class Utils {
}
