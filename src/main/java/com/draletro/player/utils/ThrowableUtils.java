/*
 * Formats a Throwable's stack trace, or an int array, as a string.
 */
package com.draletro.player.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtils {
    /**
     * Prints the trace into an in-memory StringWriter and returns its text. If printing throws, a
     * fixed fallback message is returned instead, and both writers are closed in finally.
     */
    public static String getStackTrace(Throwable th) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            th.printStackTrace(pw);
            pw.flush();
            sw.flush();
            return sw.toString();
        } catch (Exception ex) {
            return "printStackTrace()转换错误";
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (pw != null) {
                pw.close();
            }
        }
    }


    /**
     * Produces "[1, 2, 3]" for {1, 2, 3} and "[]" for an empty array; a null array throws
     * NullPointerException.
     */
    public static String arrayToString(int[] array) {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < array.length; i++) {
            if (i == 0) {
                sb.append(array[i]);
            } else {
                sb.append(", ").append(array[i]);
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
