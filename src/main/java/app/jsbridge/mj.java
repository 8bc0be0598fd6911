/*
 * Declares an empty final class with no fields or methods.
 */
package app.jsbridge;

public final class mj {}
