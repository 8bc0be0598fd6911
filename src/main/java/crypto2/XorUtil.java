/*
 * Provides bitwise XOR for three cases: a byte array against a single byte, two hex strings, and
 * two byte arrays that may differ in length. Each method handles its own failures and returns
 * null, or a partial string, instead of throwing.
 */
package crypto2;

public class XorUtil {
    public static byte[] xorBytesWithByte(byte[] data, byte b) {
        // Null input gives null; XOR with the same byte twice restores the data, since 0x41 ^ 0x20
        // = 0x61 and 0x61 ^ 0x20 = 0x41.
        if (data != null) {
            try {
                byte[] result = new byte[data.length];
                for (int i = 0; i < data.length; i++) {
                    result[i] = (byte) (data[i] ^ b);
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /** XORs two hex strings digit by digit after left-padding the shorter one with zeros. */
    public static String xorHexStrings(String first, String second) {
        StringBuilder result = new StringBuilder();
        try {
            int max = Math.max(first.length(), second.length());
            StringBuilder firstBuilder = new StringBuilder(first);
            // Padding both strings to the longer length aligns their digits on the right, so "a"
            // and "1f" become "0a" and "1f".
            while (firstBuilder.length() < max) {
                firstBuilder.insert(0, "0");
            }
            String paddedFirst = firstBuilder.toString();
            StringBuilder secondBuilder = new StringBuilder(second);
            while (secondBuilder.length() < max) {
                secondBuilder.insert(0, "0");
            }
            String paddedSecond = secondBuilder.toString();
            int i = 0;
            while (i < max) {
                int next = i + 1;
                // Each pair of digits XORs to a value below 16, so toHexString gives one lowercase
                // digit per position: 0^1=1 and a^f=5 make "15".
                result.append(Integer.toHexString(Integer.valueOf(paddedFirst.substring(i, next), 16).intValue() ^ Integer.valueOf(paddedSecond.substring(i, next), 16).intValue()));
                i = next;
            }
        } catch (Exception e) {
            // A non-hex digit or a null argument lands here, and the digits built so far are
            // returned, which may be none.
            e.printStackTrace();
        }
        return result.toString();
    }

    /** XORs two byte arrays aligned at their ends; missing leading bytes count as zero. */
    public static byte[] xorByteArrays(byte[] first, byte[] second) {
        try {
            int max = Math.max(first.length, second.length);
            byte[] result = new byte[max];
            for (int i = 0; i < max; i++) {
                // Offsetting the indexes right-aligns the arrays; with lengths 3 and 1, the
                // shorter array's first two indexes are negative and read as zero, so {1,2,3} and
                // {4} give {1,2,7}.
                int firstIndex = (first.length + i) - max;
                byte secondByte = 0;
                // Sign extension when widening to int does no harm, because the result is cast
                // back to byte.
                int firstByte = firstIndex < 0 ? (byte) 0 : first[firstIndex];
                int secondIndex = (second.length + i) - max;
                if (secondIndex >= 0) {
                    secondByte = second[secondIndex];
                }
                result[i] = (byte) (firstByte ^ secondByte);
            }
            return result;
        } catch (Exception e) {
            // A null array ends here and produces null.
            e.printStackTrace();
            return null;
        }
    }
}
