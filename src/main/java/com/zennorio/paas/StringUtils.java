/*
 * Static string helpers that accept null. The helpers that return a string give an empty string
 * for null, except readToString, which gives null. The emptiness checks treat null as empty or
 * blank. The private constructor throws, so the class cannot be instantiated, even through
 * reflection.
 */
package com.zennorio.paas;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StringUtils {
    private StringUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isBlank(String str) {
        // Uses trim, so leading or trailing chars up to U+0020, control chars included, count as
        // blank; isSpace uses Character.isWhitespace instead.
        return str == null || str.trim().length() == 0;
    }

    public static String decapitalize(String str) {
        if (isEmpty(str)) {
            return "";
        } else if (!Character.isUpperCase(str.charAt(0))) {
            return str;
        } else {
            // Lowercases by adding 32, the ASCII gap between 'A' (65) and 'a' (97).
            return String.valueOf((char) (str.charAt(0) + 32)) + str.substring(1);
        }
    }

    public static String reverse(String str) {
        if (str == null) {
            return "";
        }
        int strLen = str.length();
        if (strLen <= 1) {
            return str;
        } else {
            // Swaps chars pairwise from both ends toward the middle: length 5 gives len 2, which
            // swaps 0 with 4 and 1 with 3 and leaves index 2 in place.
            int len = strLen >> 1;
            char[] chars = str.toCharArray();

            for (int i = 0; i < len; ++i) {
                char c = chars[i];
                chars[i] = chars[strLen - i - 1];
                chars[strLen - i - 1] = c;
            }

            return new String(chars);
        }
    }

    public static String toHalfWidth(String str) {
        if (isEmpty(str)) {
            return "";
        } else {
            char[] c = str.toCharArray();
            int length = c.length;

            for (int i = 0; i < length; ++i) {
                // Maps the ideographic space U+3000 (12288) to an ASCII space, and shifts
                // fullwidth forms U+FF01 to U+FF5E down by 65248 to ASCII 33 to 126, e.g. 65281
                // becomes '!' (33).
                if (c[i] == 12288) {
                    c[i] = 32;
                } else if (65281 <= c[i] && c[i] <= '\uff5e') {
                    c[i] = (char) (c[i] - 65248);
                } else {
                    c[i] = c[i];
                }
            }

            return new String(c);
        }
    }

    public static String toFullWidth(String str) {
        if (isEmpty(str)) {
            return "";
        } else {
            char[] c = str.toCharArray();
            int length = c.length;

            for (int i = 0; i < length; ++i) {
                // Inverse of toHalfWidth, e.g. 'A' (65) becomes 65313 and a space becomes U+3000.
                if (c[i] == 32) {
                    c[i] = 12288;
                } else if (33 <= c[i] && c[i] <= 126) {
                    c[i] = (char) (c[i] + 65248);
                } else {
                    c[i] = c[i];
                }
            }

            return new String(c);
        }
    }

    public static String capitalize(String str) {
        if (isEmpty(str)) {
            return "";
        } else if (!Character.isLowerCase(str.charAt(0))) {
            return str;
        } else {
            // Uppercases by subtracting 32, e.g. 'b' (98) becomes 'B' (66).
            char first = (char) (str.charAt(0) - 32);
            String rest = str.substring(1);
            return first + rest;
        }
    }

    public static boolean isSpace(String s) {
        if (s == null) {
            return true;
        } else {
            int i = 0;

            for (int len = s.length(); i < len; ++i) {
                // Stops at the first non-whitespace char; an empty string has none and gives true.
                if (!Character.isWhitespace(s.charAt(i))) {
                    return false;
                }
            }

            return true;
        }
    }

    public static int length(CharSequence a) {
        return a == null ? 0 : a.length();
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        } else {
            int length;
            // Differing lengths or a single null give false before any char is read; two Strings
            // use String.equals, and any other pair is compared char by char.
            if (a != null && b != null && (length = a.length()) == b.length()) {
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; ++i) {
                        if (a.charAt(i) != b.charAt(i)) {
                            return false;
                        }
                    }

                    return true;
                }
            } else {
                return false;
            }
        }
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Two nulls are equal, and a null on only one side gives false.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static String readToString(InputStream inputStream) {
        if (inputStream == null) {
            return null;
        } else {
            try {
                ByteArrayOutputStream bufferedOutputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];

                int len;
                // Copies the stream in 4096-byte chunks until read returns -1, then decodes with
                // the platform default charset; any exception yields null, and the stream is
                // closed in every case.
                while ((len = inputStream.read(buffer)) != -1) {
                    bufferedOutputStream.write(buffer, 0, len);
                }

                return bufferedOutputStream.toString();
            } catch (Exception e) {
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }

            }

            return null;
        }
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
