/*
 * Declares an empty class with no fields or methods.
 */
package app.apihost;

public class EmptyPlaceholder {
}
