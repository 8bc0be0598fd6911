package app.audio;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtils {
    public static final long MILLIS_PER_SECOND = 1000;
    public static final int FRAME_INTERVAL_US = 33333;

    /**
     * 采样字节数转成毫秒
     * @param sampCount 采样字节数量
     * @param sampRate 采样率
     * @param channelCount 音轨数量
     * @return 毫秒
     */
    public static long bytesToDurationMs(long sampCount, long sampRate, long channelCount) {
        // Divides by 2 for 16-bit samples, e.g. 32000 bytes at 16000 Hz mono gives 1000 ms. Zero
        // rate or channels throws ArithmeticException.
        return 1000L * sampCount / sampRate / channelCount / 2;
    }

    /**
     * 保存位图到路径
     * @param bitmap 位图
     * @param format 位图类型
     * @param quality 质量
     * @param path 存储路径
     */
    public static void saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        File f = new File(path);
        // Removes any old file first so the stream starts empty; write errors are only printed,
        // never thrown.
        f.delete();
        try {
            FileOutputStream fos = new FileOutputStream(f);
            bitmap.compress(format, quality, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 毫秒转成采样字节数量
     * @param duration 毫秒
     * @param sampRate 采样率
     * @param channelCount 音轨数量
     * @return 采样字节数
     */
    public static long durationToBytes(long duration, int sampRate, int channelCount) {
        int frameSize = AudioConfig.BYTES_PER_SAMPLE * channelCount;
        long nb = duration * sampRate * frameSize / 1000;
        // For power-of-two frame sizes this rounds down to a whole frame, e.g. 2 ms at 44100 Hz
        // stereo is 352.8, giving 352 bytes.
        return nb & -frameSize;
    }

    /**
     * 选择 Mime 类型匹配的轨道
     * @param e 媒体数据提取器
     * @param mimePrefix Mime 类型
     * @return 轨道索引，未找到时为 -1
     */
    public static int selectTrack(MediaExtractor e, String mimePrefix) {
        // Selects only the first matching track and stops there.
        for (int i = 0, n = e.getTrackCount(); i < n; i++) {
            var f = e.getTrackFormat(i);
            String mime = f.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimePrefix)) {
                e.selectTrack(i);
                return i;
            }
        }
        return -1;
    }
}
