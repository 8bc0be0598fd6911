/*
 * Declares EmptyHolder, a class with no fields, methods or constructor parameters.
 */
package app.interest

class EmptyHolder
