/*
 * Static helpers that turn strings and bytes into short check values: a hash that tolerates null,
 * a single-digit remainder in a chosen radix, an XOR of bytes as a decimal string, and a weighted
 * mod-11 check digit. hashToRadix feeds safeHashCode straight into toRadixString, so null text
 * gives "0".
 */
package app.codec2;

import util.ValueUtils;

public class CodeUtils {

    public static int safeHashCode(String value) {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * 将数值对进制取模后转为该进制的字符串
     *
     * @param target 数据
     * @param digit  进制，2 到 36
     * @throws IllegalArgumentException 进制超出范围
     */
    public static String toRadixString(long target, int digit) throws IllegalArgumentException {
        if (digit > 36 || digit < 2) {
            throw new IllegalArgumentException("digit must >=2 and <=36");
        }
        // Java's % keeps the sign of target, so a negative remainder is shifted up by digit. For
        // example, target -7 with digit 3 gives -1, then 2, returned as "2". The result is always
        // a single character.
        int remainder = (int) (target % digit);
        return Integer.toString(remainder < 0 ? remainder + digit : remainder, digit);
    }


    public static String xorChecksum(byte[] data) {
        int checksum = 0;
        if (data != null) {
            for (byte a : data) {
                // Bytes are sign-extended before the XOR, so the result can be negative: {1,
                // (byte) 0x80} gives -127. An empty array gives "0", while null gives "".
                checksum ^= a;
            }
            return String.valueOf(checksum);
        }
        return "";
    }


    /**
     * 校验码：第 i 位（从左至右，从 0 开始）乘 2 的 (长度 - i) 次方对 11 的余数，求和后对 11 取余，
     * 余数大于 1 时校验码为 12 减余数，否则为 1 减余数，若等于 10，则校验码为X
     *
     * @param input 数字串
     * @return 校验码，输入无效时为空串
     */
    public static String checkDigit(String input) {
        try {
            input = ValueUtils.removeWhitespace(input);
            if (ValueUtils.isDigits(input)) {
                int len = input.length();
                int sum = 0;
                for (int i = 0; i < len; i++) {
                    int quotient = (int) ((long) Math.pow(2, (len - i)) % 11); //2的(len-i)次方  除以 11 的结果 mod
                    sum += quotient * Integer.valueOf(Character.toString(input.charAt(i)));
                }
                // For example, "12" uses weights 2^2 % 11 = 4 and 2^1 % 11 = 2, so the sum is 4 +
                // 4 = 8. That makes rem 8 and the check digit 12 - 8 = 4. A rem of 2 yields 10,
                // which is shown as X.
                int rem = sum % 11;
                int c;
                if (rem > 1) {
                    c = 12 - rem;
                } else {
                    c = 1 - rem;
                }
                if (c == 10) {
                    return "X";
                } else {
                    return String.valueOf(c);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }


    public static String hashToRadix(String text, int digit) throws IllegalArgumentException {
        return toRadixString(safeHashCode(text), digit);
    }
}
