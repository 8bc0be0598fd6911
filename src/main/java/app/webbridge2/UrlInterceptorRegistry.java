/*
 * Singleton slot for at most one UrlInterceptor; setting a new one replaces the old.
 * WebNavigator.dispatchLink consults it only for native and dialog modes. A true result means the
 * interceptor has taken over and no default navigation runs.
 */
package app.webbridge2;

import android.content.Context;

public class UrlInterceptorRegistry {
    public UrlInterceptor interceptor;


    public static UrlInterceptorRegistry getInstance() {
        return InterceptorHolder.instance;
    }

    public static class InterceptorHolder {
        /**
         * Not final, so the shared instance itself can be reassigned.
         */
        public static UrlInterceptorRegistry instance = new UrlInterceptorRegistry();
    }

    public void setInterceptor(UrlInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public UrlInterceptor getInterceptor() {
        return interceptor;
    }


    public interface UrlInterceptor {

        /**
         * 返回true，不执行Navigation，false执行
         * @param openType 打开方式
         */
        boolean intercept(Context context, int openType, BrowserIntentBuilder builder);
    }
}
