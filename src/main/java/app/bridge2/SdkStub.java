/*
 * Declares a final class with no fields or methods; it holds no state and adds no behavior.
 */
package app.bridge2;

public final class SdkStub {
}
