/*
 * Answers debug queries from the running app. Debuggable comes from the FLAG_DEBUGGABLE bit of the
 * application info reached through AppContextHolder, and the build tag is the current language
 * code. The nested holder class creates the one shared instance lazily.
 */
package app.core;

import android.content.pm.ApplicationInfo;

import app.context.AppContextHolder;

import app.language.LanguageUtils;

public class DefaultDebugInfo implements DebugInfoProvider {

    public static DefaultDebugInfo getInstance() {

        return DefaultDebugInfoHolder.instance;
    }

    @Override
    public boolean isDebuggable() {

        return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;

    }

    @Override
    public String getBuildTag() {
        return LanguageUtils.getCurrentLanguageCode();
    }

    public static class DefaultDebugInfoHolder {
        public static final DefaultDebugInfo instance;

        static {
            instance = new DefaultDebugInfo();
        }
    }
}
