package app.permission;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;

public abstract class ShellUtils {

    /**
     * Runs cmd through a single "sh" process and returns its stdout, or null on any failure.
     */
    public static String execShell(String cmd) {
        Process process = null;
        BufferedOutputStream os = null;
        BufferedInputStream bis = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            os.write(cmd.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin ends the shell's input so it exits after the command and waitFor() can
            // return.
            os.close();
            // Waiting before reading can block if the output is large enough to fill the pipe.
            process.waitFor();
            return readStream(bis);
        } catch (Exception e) {
            // failures are swallowed; null is returned below
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }

        return null;
    }


    /**
     * Stops after the first read shorter than 512 bytes, so output that arrives in pieces may be
     * truncated.
     */
    public static String readStream(BufferedInputStream bis) {
        if (bis == null) {
            return "";
        }
        final int bufferSize = 512;
        byte[] buffer = new byte[bufferSize];
        StringBuilder result = new StringBuilder();

        try {
            int read;
            do {
                read = bis.read(buffer);
                if (read > 0) {
                    // Decodes each chunk separately, so a multibyte character split across chunks
                    // can be garbled.
                    result.append(new String(buffer, 0, read));
                }
            } while (read >= bufferSize);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }

}
