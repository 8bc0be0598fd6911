/*
 * Fixed build settings for the update module; UpdateStatus.isEnabled reports ENABLED as its
 * answer.
 */
package update;

/**
 * Definiciones de constantes del módulo update
 */
public final class UpdateConstants {
    
    public static final String APPLICATION_ID = "com.example.android.update";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "stable";
    public static final boolean DEBUG = false;
    public static final boolean ENABLED = true;
    
}
