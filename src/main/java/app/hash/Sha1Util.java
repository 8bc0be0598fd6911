/*
 * Computes SHA-1 digests of byte arrays, byte streams and files by two strategies, and passes each
 * digest to Base64Codec.decodeToString(data, 0) for the text result. The sampling path wraps data
 * in a SeekableSource (StreamSource over a resettable stream, FileSource over a RandomAccessFile).
 * Sampler.seekableSha1 then hashes the whole input when it is small, or three 20 KiB windows when
 * it is larger. The chunked path feeds a plain InputStream to Sampler.streamSha1, which hashes
 * every byte in size-dependent parts. Both strategies need the total size up front, and callers
 * take it from available() after reset() or from File.length().
 */
package app.hash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.charset.Base64Codec;
import app.io.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * 主要提供计算数据的SHA1的方法
 *
 */
public class Sha1Util {
    /**
     * 计算ByteArrayInputStream的SHA1数据
     * @param inputStream ByteArrayInputStream流
     * @return 返回编码后的SHA1数据
     */
    @NonNull
    public static  String streamSha1Hex(@Nullable ByteArrayInputStream inputStream) {
        if( inputStream == null ) {
            return "";
        }
        // reset() rewinds to the mark, which is the start for a ByteArrayInputStream whose mark
        // was never moved. available() then gives the whole length, and reading begins at byte 0.
        inputStream.reset();
        byte[] data = Sampler.sampleSeekableSha1(new StreamSource(inputStream), inputStream.available());
        return Base64Codec.decodeToString(data, 0);
    }

    /**
     * 计算字节数组的SHA1数据，封装了streamSha1Hex方法
     * @param bytes 传入的字节数组，如为null则直接返回空字符串
     * @return 返回编码后的SHA1数据
     */
    @Nullable
    public static  String bytesSha1Hex(byte[] bytes) {
        if( bytes == null ) {
            return "";
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        return streamSha1Hex(inputStream);
    }

    /**
     * 计算文件的SHA1数据
     * @param file 需要计算SHA1数据的file
     * @return 返回计算好的SHA1数据
     */
    @Nullable
    public static   String fileSha1Random(File file) {
        FileSource source = null;
        byte[] sha1 = null;
        try {
            source = new FileSource(file);
            // A fresh RandomAccessFile sits at offset 0, which the small-input branch of
            // seekableSha1 relies on because it reads without seeking.
            sha1 = Sampler.sampleSeekableSha1(source, file.length());
        }
        catch (FileNotFoundException e) {
        } finally {
            // Runs whether or not the file opened, so source may still be null here; if opening
            // failed, sha1 is still null when passed on below.
            FileUtil.closeQuietly(source);
        }
        return Base64Codec.decodeToString(sha1, 0);
    }

    @NonNull
    public static   String streamSha1HexDirect(@Nullable ByteArrayInputStream inputStream) {
        if( inputStream == null ) {
            return "";
        }
        // Rewinds before hashing so that a stream already read is hashed again from its start.
        inputStream.reset();
        byte[] data = Sampler.sampleStreamSha1(inputStream, inputStream.available());
        return Base64Codec.decodeToString(data, 0);
    }

    @Nullable
    public static   String bytesSha1HexDirect(byte[] bytes) {
        if( bytes == null ) {
            return "";
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        return streamSha1HexDirect(inputStream);
    }


    @Nullable
    public static   String fileSha1Hex(File file) {

        FileInputStream inputStream = null;
        byte[] sha1 = null;
        try {
            inputStream = new FileInputStream(file);
            // Every byte of the file is hashed; the length only picks the part size.
            sha1 = Sampler.sampleStreamSha1(inputStream,  file.length());
        } catch (FileNotFoundException e) {
        } finally {
            FileUtil.closeQuietly(inputStream);
        }
        return Base64Codec.decodeToString(sha1, 0);
    }


    /**
     * The minimal random-access view that seekableSha1 needs: sequential reads plus absolute
     * repositioning.
     */
    public interface SeekableSource extends Closeable {
        int read(byte[] buf) throws IOException;
        void seek(long pos) throws IOException;
    }

    public static class StreamSource implements SeekableSource {
        public InputStream stream;

        public StreamSource(InputStream stream) {
            this.stream = stream;
        }

        @Override
        public int read(byte[] buf) throws IOException {
            return stream.read(buf);
        }

        @Override
        public void seek(long pos) throws IOException {
            // Seeking goes back to the mark and skips forward, so positions are absolute only when
            // the stream supports reset and its mark sits at the start.
            stream.reset();
            stream.skip(pos);
        }

        @Override
        public void close() throws IOException {
            stream.close();
        }
    }

    public static class FileSource implements SeekableSource {
        public RandomAccessFile file;

        public FileSource(RandomAccessFile file) {
            this.file = file;
        }

        public FileSource(File file) throws FileNotFoundException {
            // Opened read-only; throws FileNotFoundException if the file cannot be opened.
            this(new RandomAccessFile(file, "r"));
        }

        @Override
        public int read(byte[] buf) throws IOException {
            return file.read(buf);
        }

        @Override
        public void seek(long pos) throws IOException {
            file.seek(pos);
        }

        @Override
        public void close() throws IOException {
            file.close();
        }
    }

    public static class Sampler {
        // 20KB
        public static final int sampleSize = 20<<10;

        /**
         * The sample method that require to know the whole size of the stream
         *
         * @param stream         input stream of the data
         * @param streamSize     the total size of the stream
         * @return SHA-1 of the stream sample
         */
        public static byte[] sampleStreamSha1(InputStream stream,  long streamSize) {
            return streamSha1(stream,  streamSize);
        }

        /**
         * Picks the part size for streamSha1 from the total length: 256 KiB up to 128 MiB, 512 KiB
         * up to 256 MiB, 1 MiB up to 512 MiB, and 2 MiB above that or for a negative length. For
         * example, 200 MiB (209715200 bytes) falls in the second band and gives 524288.
         */
        public static long chunkSizeFor(long length) {
            // length <= 128M, 256K
            if (length >= 0 && length <= (128<<20)) {
                return 256<<10;
            }
            // 128M ~ 256M, 512K
            else if (length > (128<<20) && length <= (256<<20)) {
                return 512<<10;
            }
            // 256M ~ 512M, 1MB
            else if (length > (256<<20) && length <= (512<<20)) {
                return 1<<20;
            }
            // length > 512M or negative, 2M
            else {
                return 2<<20;
            }
        }

        public static byte[] sampleSeekableSha1(SeekableSource source, long streamSize) {
            return seekableSha1(source, streamSize);
        }

        /**
         * The sample method that requires SeekableSource that support seek method
         *
         * Data shorter than three samples is hashed whole; otherwise the first 20KB,
         * the 20KB at one third of the stream and the last 20KB are sampled.
         *
         * @param source         the seekable source of the data
         * @param streamSize     the total size of the stream
         * @return SHA-1 of the stream sample
         */
        public static byte[] seekableSha1(@NonNull SeekableSource source, long streamSize) {
            // Returned as is if hashing throws, so a failure yields these 20 unfilled bytes
            // instead of an exception.
            byte[] sha1 = new byte[20];;
            int seekSampleSize = sampleSize;
            // Below three samples (61440 bytes) the whole source is hashed from its current
            // position without seeking, so the caller must hand it over positioned at the start.
            if (streamSize < (seekSampleSize*3)) {
                byte[] buffer = new byte[8192];
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                    int bytesRead;
                    while ((bytesRead = source.read(buffer)) != -1) {
                        messageDigest.update(buffer, 0, bytesRead);
                    }
                    sha1 = messageDigest.digest();
                } catch (NoSuchAlgorithmException |IOException e) {
                    e.printStackTrace();
                }
                return sha1;
            }
            byte[] viewSample = new byte[seekSampleSize];
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
                source.seek(0);
                // A single read may return fewer than 20480 bytes, and only readCount bytes are
                // hashed.
                int readCount = source.read(viewSample);
                messageDigest.update(viewSample, 0, readCount);
                // The windows are taken at the start, at one third and at the end. For 90000 bytes
                // the offsets are 0, 30000 and 69520. Because this branch needs at least 61440
                // bytes, the windows never overlap, and bytes outside them do not affect the
                // result.
                source.seek(streamSize / 3);
                readCount = source.read(viewSample);
                messageDigest.update(viewSample, 0, readCount);
                source.seek(Math.max(0, streamSize - seekSampleSize));
                readCount = source.read(viewSample);
                messageDigest.update(viewSample, 0, readCount);
                sha1 = messageDigest.digest();

            } catch (NoSuchAlgorithmException |IOException e) {
                e.printStackTrace();
            }

            return sha1;
        }

        /**
         * 这个方法的特点：如果数据不可以seek那十分适用<br/>
         * 把一个流切分成多块cutSize大小的数据块进行digest_1计算，用digest_1update到digest_2中。
         * 每个流都必须算一遍SHA1数据
         * @param stream         input stream of the data
         * @param streamSize     the total size of the stream
         * @return SHA-1 of the stream sample
         */
        public static byte[] streamSha1(@NonNull  InputStream stream,  long streamSize) {
            // As in seekableSha1, this array is returned unfilled if hashing throws.
            byte[] sha1 = new byte[20];;
            // streamSize only picks the part size; the loop below reads to the end of the stream
            // regardless of it, and does not close the stream.
            long cutSize = chunkSizeFor(streamSize);

            byte[] buffer = new byte[8192];
            try {
                MessageDigest mainDigest = MessageDigest.getInstance("SHA-1");
                while (true) {
                    int curPartSize = 0;
                    MessageDigest partDigest = null;
                    int bytesRead;

                    // Fills one part. Reading stops once the running total reaches cutSize, so a
                    // part can exceed cutSize by less than one 8192-byte buffer.
                    while ((bytesRead = stream.read(buffer)) != -1) {
                        if (partDigest == null) {
                            partDigest = MessageDigest.getInstance("SHA-1");
                        }

                        partDigest.update(buffer, 0, bytesRead);
                        curPartSize += bytesRead;
                        if (curPartSize >= cutSize) {
                            break;
                        }
                    }

                    // Read a new part
                    if (curPartSize > 0) {
                        // Each part contributes only its 20-byte SHA-1 to mainDigest. A 600 KiB
                        // stream with 256 KiB parts gives parts of 256, 256 and 88 KiB, so
                        // mainDigest hashes 60 bytes; an empty stream leaves mainDigest with no
                        // input at all.
                        mainDigest.update(partDigest.digest());
                    }
                    // Nothing have read
                    else {
                        break;
                    }
                }

                sha1 = mainDigest.digest();
            } catch (NoSuchAlgorithmException |IOException e) {
                e.printStackTrace();
            }

            return sha1;
        }
    }
}
