/*
 * Exposes the version name and code, build type, flavor and channel for GameCore's callers.
 */
package app.core;

public interface VersionProvider {

    /**
     * 获取版本名称
     */
    String getVersionName();

    /**
     * 获取编译类型
     */
    String getBuildType();

    /**
     * 获取原味构建名称
     */
    String getFlavor();

    /**
     * 获取构建版本号
     */
    int getVersionCode();

    /**
     * 当前渠道
     */
    String getChannel();
}
