package meta;

/** Tags a type as a marker (see rest.Marker). */
public @interface Tag {
}
