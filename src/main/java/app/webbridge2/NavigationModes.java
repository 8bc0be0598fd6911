/*
 * Open modes that WebNavigator.dispatchLink uses to choose how a link opens.
 */
package app.webbridge2;

public interface NavigationModes {
    int MODE_NATIVE = 1;
    int MODE_DIALOG = 2;
    int MODE_WEB = 3;
}
