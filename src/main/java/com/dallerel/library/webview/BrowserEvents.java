/*
 * Groups string constants that name page events (back press, user-visibility change and
 * soft-keyboard visibility change) in nested holder classes.
 */
package com.dallerel.library.webview;

public class BrowserEvents {

    public static class PageEvents {
        public static final String backPressedEvent = "onBackPressed";
        public static final String userVisibilityChangeEvent = "onUserVisibilityChange";
        public static final String softInputVisibilityChangeEvent = "onSoftInputVisibilityChange";
    }

    public static class Reserved {

    }

}
