/*
 * Declares an empty final class that has no fields or methods.
 */
package app.jsbridge;

public final class BridgeConstants {
}
