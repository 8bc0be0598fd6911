/*
 * Empty marker interface; RestrictTo limits its use to the same library.
 */
package app.font;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker {

}
