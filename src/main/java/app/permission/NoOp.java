/*
 * Declares an empty final class with no members.
 */
package app.permission;

public final class NoOp {
}
