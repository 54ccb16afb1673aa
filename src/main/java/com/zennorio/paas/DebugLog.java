/*
 * Prints debug output only while the static enabled flag is set, using the first argument as a
 * printf format.
 */
package com.zennorio.paas;

/**
 * 调试用 Log on/off.
 */
public class DebugLog {
    public static boolean enabled;

    public static void log(Object... args) {
        if (enabled) {
            if (args.length > 0) {
                // args[0] must be a String, or the cast throws.
                String format = (String) args[0];

                Utils.printArgs(args);
                System.out.printf(format + ": %d\n", java.util.Arrays.copyOfRange(args, 1, args.length));
            }

        }
    }
}
