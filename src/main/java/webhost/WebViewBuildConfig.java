/*
 * Build-time constants for the web view library: release, debugging off, fixed id.
 */
package webhost;

public final class WebViewBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dallerel.library.webview";
  public static final String BUILD_TYPE = "release";
}
