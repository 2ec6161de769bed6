/*
 * Converts text, digit strings and raw bytes into PDF417 codeword values, appending each value as
 * one char to a caller's StringBuilder. The static block builds reverseA and reverseB so that
 * encodeText can map an ASCII character straight to its index in alphabetA or alphabetB.
 * encodeText tracks a sub-mode and returns the one it ends in, so a caller can continue from it.
 */
package codec;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PDF417HighLevelEncoder {
    public static final byte[] alphabetA;
    public static final byte[] alphabetB;
    public static final Charset latin1 = StandardCharsets.ISO_8859_1;
    /**
     * Indexed by character code, so every character looked up must be below 128; -1 marks
     * characters absent from the alphabet.
     */
    public static final byte[] reverseA = new byte[128];
    public static final byte[] reverseB = new byte[128];
    /**
     * Value written for a space in sub-modes 0 and 1.
     */
    private static final short S_SPACE = (short) 26;

    public static boolean isInReverseA(char c) {
        return reverseA[c] != -1;
    }

    public static boolean isUpperOrSpace(char c) {
        return c == ' ' || (c >= 'A' && c <= 'Z');
    }

    public static boolean isLowerOrSpace(char c) {
        return c == ' ' || (c >= 'a' && c <= 'z');
    }

    public static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    static {
        alphabetA = new byte[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 38, 13, 9, 44, 58,
                35, 45, 46, 36, 47, 43, 37, 42, 61, 94, 0, 32, 0, 0, 0};
        alphabetB = new byte[]{59, 60, 62, 64, 91, 92, 93, 95, 96, 126, 33, 13, 9, 44, 58,
                10, 45, 46, 36, 47, 34, 124, 42, 40, 41, 63, 123, 125, 39, 0};

        Arrays.fill(reverseA, (byte) -1);
        for (int i = 0; i < alphabetA.length; ++i) {
            // Zero entries are skipped, so they are never reachable by reverse lookup; a value
            // appearing twice would map to its later index.
            if (alphabetA[i] > 0) {
                reverseA[alphabetA[i]] = (byte) i;
            }
        }

        Arrays.fill(reverseB, (byte) -1);
        for (int i = 0; i < alphabetB.length; ++i) {
            if (alphabetB[i] > 0) {
                reverseB[alphabetB[i]] = (byte) i;
            }
        }
    }

    public static void encodeBytes(byte[] bArr, int start, int len, int mode, StringBuilder out) {
        // the latch code depends on the mode and on whether the length is a multiple of 6
        if (len == 1 && mode == 0) {
            // Emits codeword 913 for a single byte in mode 0, 924 when the length is a multiple of
            // 6, and 901 otherwise; mode has no other effect.
            out.append('\u0391');
        } else if (len % 6 == 0) {
            out.append('\u039c');
        } else {
            out.append('\u0385');
        }

        int position = start;
        if (len >= 6) {
            char[] bytes = new char[5];
            // Each full group of six bytes is read as a 48-bit big-endian number and written as
            // five base-900 digits, most significant first; 256^6 is below 900^5, so five digits
            // are enough. Example: bytes 0,0,0,0,3,133 give 901, written as 0,0,0,1,1.
            while (start + len - position >= 6) {
                long value = 0L;
                for (int i = 0; i < 6; i++) {
                    value = (value << 8) + (bArr[position + i] & 0xff);
                }
                for (int i = 0; i < 5; i++) {
                    bytes[i] = (char) (value % 900L);
                    value /= 900L;
                }

                for (int i = 4; i >= 0; i--) {
                    out.append(bytes[i]);
                }

                position += 6;
            }
        }

        // Leftover bytes, fewer than six, are written one codeword each with their unsigned value.
        for (int i = position; i < start + len; i++) {
            out.append((char) (bArr[i] & 0xff));
        }
    }

    public static void encodeDigits(String string, int start, int len, StringBuilder out) {
        StringBuilder buffer = new StringBuilder(len / 3 + 1);
        BigInteger num900 = BigInteger.valueOf(900);
        BigInteger zero = BigInteger.valueOf(0);
        // len 0 writes nothing; a 100-digit run splits into chunks of 44, 44 and 12.
        for (int count = 0; count < len; count += 44) {
            buffer.setLength(0);
            int substrLen = Math.min(44, len - count);
            //Prepend '1' to prevent loss of leading zeroes
            String longString = '1' +
                    string.substring(start + count, start + count + substrLen);
            // Example: chunk "007" becomes 1007, written as 1, 107 after reversal. A non-digit in
            // the range makes BigInteger throw NumberFormatException.
            BigInteger longint = new BigInteger(longString);
            do {
                buffer.append((char) longint.mod(num900).intValue());
                longint = longint.divide(num900);
            } while (!longint.equals(zero));

            //Reverse
            for (int i = buffer.length() - 1; i >= 0; i--) {
                out.append(buffer.charAt(i));
            }
        }
    }

    public static int encodeText(CharSequence text, int start, int len, StringBuilder out, int submode) {
        StringBuilder tmp = new StringBuilder(len);
        char current;
        int p = 0;
        while (true) {
            // The character at start is read before any length check, so at least one character is
            // consumed even when len is 0.
            current = text.charAt(start + p);

            // a sub-mode switch re-reads the same character in the new sub-mode
            switch (submode) {
                // Sub-mode 0 codes A–Z as 0–25. 27 latches to sub-mode 1, 28 latches to sub-mode
                // 2, and 29 shifts a single alphabetB character without changing sub-mode.
                case 0:
                    if (isUpperOrSpace(current)) {
                        if (current == ' ') {
                            tmp.append((char) S_SPACE); //space
                        } else {
                            tmp.append((char) (current - 'A'));
                        }
                        break;
                    } else if (isLowerOrSpace(current)) {
                        submode = 1;
                        tmp.append((char) 27);
                        continue;
                    } else if (isInReverseA(current)) {
                        submode = 2;
                        tmp.append((char) 28);
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) reverseB[current]);
                        break;
                    }
                // Sub-mode 1 codes a–z as 0–25; an uppercase letter is written after a single 27,
                // and the sub-mode stays 1.
                case 1:
                    if (isLowerOrSpace(current)) {
                        if (current == ' ') {
                            tmp.append((char) S_SPACE); //space
                        } else {
                            tmp.append((char) (current - 'a'));
                        }
                        break;
                    } else if (isUpperOrSpace(current)) {
                        tmp.append((char) 27);
                        tmp.append((char) (current - 'A'));
                        break;
                    } else if (isInReverseA(current)) {
                        submode = 2;
                        tmp.append((char) 28);
                        continue;
                    } else {
                        tmp.append((char) 29);
                        tmp.append((char) reverseB[current]);
                        break;
                    }
                // Sub-mode 2 writes the alphabetA index; 28 returns to sub-mode 0 and 27 latches
                // to sub-mode 1.
                case 2:
                    if (isInReverseA(current)) {
                        tmp.append((char) reverseA[current]);
                        break;
                    } else if (isUpperOrSpace(current)) {
                        submode = 0;
                        tmp.append((char) 28);
                        continue;
                    } else if (isLowerOrSpace(current)) {
                        submode = 1;
                        tmp.append((char) 27);
                        continue;
                    } else {
                        // 25 latches to sub-mode 3 when the following character also has an
                        // alphabetB index; otherwise 29 shifts only this one.
                        if (start + p + 1 < len) {
                            char next = text.charAt(start + p + 1);
                            if (reverseB[next] != -1) {
                                submode = 3;
                                tmp.append((char) 25);
                                continue;
                            }
                        }
                        tmp.append((char) 29);
                        tmp.append((char) reverseB[current]);
                        break;
                    }
                default:
                    // Sub-mode 3 writes alphabetB indexes; any other character triggers 29 back to
                    // sub-mode 0 and is then re-read there.
                    if (reverseB[current] == -1) {
                        submode = 0;
                        tmp.append((char) 29);
                        continue;
                    }
                    tmp.append((char) reverseB[current]);
                    break;
            }
            if (++p >= len) {
                break;
            }
        }
        // pack two sub-mode values into each output codeword
        int tmpLen = tmp.length();
        char high = 0;
        // Pairs become high * 30 + low: sub-mode 0 text "AB" gives 0 and 1, so one codeword 1.
        for (int i = 0; i < tmpLen; i++) {
            if (i % 2 != 0) {
                high = (char) (high * 30);
                char low = tmp.charAt(i);
                out.append((char) (high + low));
            } else {
                high = tmp.charAt(i);
            }
        }
        // An odd count pads the last value with 29, so "A" alone gives 0 * 30 + 29 = 29.
        if (tmpLen % 2 != 0) {
            out.append((char) (high * 30 + 29));
        }
        return submode;
    }

}
