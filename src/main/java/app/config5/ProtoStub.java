/*
 * Declares an empty final class that has no fields, methods or behaviour.
 */
package app.config5;

public final class ProtoStub {}
