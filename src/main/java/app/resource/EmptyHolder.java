/*
 * Declares a final class with no declared members; it cannot be extended.
 */
package app.resource;

public final class EmptyHolder {}
