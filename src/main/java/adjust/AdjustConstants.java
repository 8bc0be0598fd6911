package adjust;

/**
 * Constantes para el módulo Adjust.
 */
public final class AdjustConstants {
    
    /**
     * ID de la aplicación para el módulo Adjust.
     */
    public static final String APPLICATION_ID = "com.example.android.adjust";
    
    /**
     * Tipo de compilación.
     */
    public static final String BUILD_TYPE = "release";
    
    /**
     * Indica si la aplicación está en modo de depuración.
     */
    public static final boolean DEBUG = false;
    
}
