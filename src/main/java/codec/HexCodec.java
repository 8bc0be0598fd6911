package codec;

import app.charset.ByteEncoder;

/** Lower-case hex text of bytes. */
public final class HexCodec {
    private HexCodec() {
    }

    public static String encode(byte[] data) {
        return ByteEncoder.encode(data, 1);
    }
}
