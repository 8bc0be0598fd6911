/*
 * Holds a sample rate, a channel count and the bytes per sample as final fields, and the
 * constructor stores them without any checks.
 */
package app.audio;

public class AudioFormat {

    public final int sampleRate;
    public final int channelCount;
    public final int bytesPerSample;

    public AudioFormat(int sampleRate, int channelCount, int bytesPerSample) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.bytesPerSample = bytesPerSample;
    }
}
