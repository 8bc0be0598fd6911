/*
 * Declares an empty final class that has no fields, methods or behaviour.
 */
package app.jsbridge;

public final class CallbackStub {}
