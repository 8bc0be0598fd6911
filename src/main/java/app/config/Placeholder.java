/*
 * Empty final class in app.config with no fields or methods.
 */
package app.config;

public final class Placeholder {
}
