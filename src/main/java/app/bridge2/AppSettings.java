/*
 * Adds first-launch data, an adult-content flag and an extra-header hook to session and locale
 * info.
 */
package app.bridge2;

import androidx.annotation.NonNull;

import headers.LocaleInfo;
import headers.SessionInfo;

import java.util.Map;

public interface AppSettings extends SessionInfo, LocaleInfo {
    String getFirstLaunchDate();

    long getFirstLaunchTimestamp();

    boolean isAdultContent();

    void addSettingsHeaders(@NonNull final Map<String, String> headers);
}
