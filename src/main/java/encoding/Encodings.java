package encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset used for cache keys and other text turned into bytes. */
public final class Encodings {
    public static final Charset CHARSET = StandardCharsets.UTF_8;

    private Encodings() {
    }
}
