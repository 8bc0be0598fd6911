/*
 * Supplies GameCore with its login manager and its debug info provider.
 */
package app.core;

import account.LoginManagerBase;

public interface CoreDelegate {

    /**
     * 获取游戏配置
     *
     * @return 游戏配置
     */
    LoginManagerBase getConfig();


    /**
     * 获取调试信息
     */
    DebugInfoProvider getDebugInfo();
}
