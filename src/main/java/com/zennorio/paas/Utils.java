package com.zennorio.paas;

import java.util.Arrays;

public class Utils {

    /**
     * Prints the arguments on one line of standard output, as DebugLog's output goes there.
     */
    public static void printArgs(Object[] args) {
        System.out.println(Arrays.toString(args));
    }
}
