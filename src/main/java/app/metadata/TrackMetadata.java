/*
 * Read-only accessors for four text fields and an int priority.
 */
package app.metadata;

public interface TrackMetadata {

    String getTitle();

    String getDescription();

    String getCategory();

    String getVersion();

    int getPriority();
}
