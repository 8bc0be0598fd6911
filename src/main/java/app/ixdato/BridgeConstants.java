package app.ixdato;

/**
 * 构建配置常量
 */
public final class BridgeConstants {

     /**
      * Debug 模式开关
      */
     public static final boolean DEBUG = false;

     /**
      *  APK 打包方式
      */
     public static final String BUILD_TYPE = "release";

     /**
      *  包名
      */
     public static final String PACKAGE_NAME = "com.belmetor.basic.library.ixdato.core";

}
