/*
 * Shared integer constants for audio sample rates, channel counts and the two-byte width of one
 * sample.
 */
package app.audio;

public class AudioConfig {
    public static final int SAMPLE_RATE_16K = 16000;
    public static final int CHANNEL_MONO = 1;
    public static final int SAMPLE_RATE_44100 = 44100;
    public static final int CHANNEL_STEREO = 2;
    
    /** 每帧采样占用字节数 */
    public static final int BYTES_PER_SAMPLE = 2;
}
