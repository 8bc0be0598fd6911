/*
 * Supplies the country code and language that BaseHeaders writes into headers.
 */
package headers;

public interface LocaleInfo {
    String getCountryCode();

    String getLanguage();
}
