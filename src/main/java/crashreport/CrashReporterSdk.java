package crashreport;

import android.content.Context;

/** A crash reporter CrashReporter drives: set up once at start, then handed the exceptions to record. */
public interface CrashReporterSdk {
    void init(Context context, boolean debuggable);

    void logException(Throwable throwable);
}
