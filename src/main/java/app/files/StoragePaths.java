/*
 * Holds directory-name strings as fields of an annotation type, which makes each one an implicitly
 * public static final compile-time constant.
 */
package app.files;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation, but its constant fields still work,
 * because the compiler copies their values into the code that uses them.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface StoragePaths {

    String tempDir = "temp";
    String imagesDir = "images";
    String stickerDir = "sticker";
    String ugcDir = "ugc";
    String logDir = "log";
    String zuiyouDir = "zuiyou";
    String hermesDir = "hermes";
    String splashDir = "splash";
    String appDir = "app";
    String httpDir = "http";
    String resourcesDir = "resources";
    String shareDir = "share";
    String trafficDir = "traffic";
    String videosDir = "videos";
    String soundsDir = "sounds";
    /**
     * This entry, DCIM and Download are capitalized while the rest are lowercase, and each string
     * is used as written.
     */
    String picturesDir = "Pictures";
    String exoPlayerCacheDir = "sdk_exo_player_cache";
    String dcimDir = "DCIM";
    String downloadDir = "Download";
    String analyticDir = "analytic";
    String splashPreloadDir = "splash_preload";
    String crashDir = "crash";

}
