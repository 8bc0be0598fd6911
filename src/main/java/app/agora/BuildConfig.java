package app.agora;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samplegame.android.agora";
  public static final String BUILD_TYPE = "release";
}
