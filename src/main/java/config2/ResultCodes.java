/*
 * Holds the result code that marks success, which is zero.
 */
package config2;

public class ResultCodes {

    public static final int SUCCESS_CODE = 0;
    
}
