package agora;

/**
 * Definiciones de constantes del módulo agora
 */
public final class AgoraConstants {
    
    /**
     * Build identifiers for this module; DEBUG is fixed false for release builds.
     */
    public static final String APPLICATION_ID = "com.example.android.externals.agora";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    
}
