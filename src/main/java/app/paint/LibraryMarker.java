package app.paint;

import androidx.annotation.RestrictTo;

/**
 * Restricted to library-internal use.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryMarker {
}
