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
            // stderr goes to /dev/null, so no unread error output can fill its pipe.
            os.write("exec 2>/dev/null\n".getBytes());
            os.write(cmd.getBytes());
            os.write('\n');
            os.flush();
            // Closing stdin ends the shell's input so it exits after the command and waitFor() can
            // return.
            os.close();
            // Reading to the end first keeps the pipe drained while the command writes.
            String result = readStream(bis);
            process.waitFor();
            return result;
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
     * Reads in 512-byte chunks until the end of the stream.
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
            } while (read != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }

}
