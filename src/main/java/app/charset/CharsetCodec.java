package app.charset;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** URL percent-encoding in a named charset. */
public final class CharsetCodec {
    private static final String URL_RESERVED = ":/?#[]@!$&'()*+,;=";

    private CharsetCodec() {
    }

    public static String decode(String src, String charset) throws UnsupportedEncodingException {
        return URLDecoder.decode(src, charset);
    }

    public static String encode(String src, String charset) throws UnsupportedEncodingException {
        return URLEncoder.encode(src, charset);
    }

    /** The text as it reads when its bytes in the charset are read back in that charset. */
    public static String convert(String src, String charset) throws UnsupportedEncodingException {
        return new String(src.getBytes(charset), charset);
    }

    /** Decodes a URL's escapes, then escapes again everything but the URL's reserved characters. */
    public static String normalize(String url) throws UnsupportedEncodingException {
        return Uri.encode(URLDecoder.decode(url, "UTF-8"), URL_RESERVED);
    }
}
