package app.network6;

import java.util.Map;

/** Adds its headers to the map given (keys of its own replace the caller's) and returns that map. */
public interface StoreListener {
    Map<String, String> applyHeaders(Map<String, String> initHeaders);
}
