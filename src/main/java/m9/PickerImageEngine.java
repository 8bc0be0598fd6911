/*
 * Declares an empty final class with no fields or methods.
 */
package m9;

public final class PickerImageEngine {}
