/*
 * Turns an exception's printed stack trace into a string, and returns an empty string if printing
 * it throws.
 */
package com.torrera.gamecp;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTrace {

    public static String read(Exception exception) {
        try {
            StringWriter result = new StringWriter();
            PrintWriter printWriter = new PrintWriter(result);
            exception.printStackTrace(printWriter);
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
