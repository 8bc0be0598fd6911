package app.datepicker;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.soldavik.android.lago.ui.widget";
  public static final String BUILD_TYPE = "release";
}
