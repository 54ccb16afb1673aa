/*
 * Holds the SR switch state as two fixed entries, "pt-sr-on" at address 192 in slot 1 and
 * "frc-sr-on" at 196 in slot 2, both sharing the constructor's key. The bit field constants are
 * the same for every entry, and value and mode are the only fields that change after construction.
 */
package com.zennorio.paas;

/**
 * SR开关状态
 */
public class SRSwitchConfig {

    public final SwitchEntry[] entries = new SwitchEntry[2];

    public SRSwitchConfig(String key) {
        SwitchEntry entry1 = new SwitchEntry("pt-sr-on", key, 192, 1);
        SwitchEntry entry2 = new SwitchEntry("frc-sr-on", key, 196, 2);
        entries[0] = entry1;
        entries[1] = entry2;
    }

    /**
     * Both entries always receive the same value and mode.
     */
    public void setValues(int value, int mode) {
        entries[0].value = value;
        entries[0].mode = mode;
        entries[1].value = value;
        entries[1].mode = mode;
    }

    public static class SwitchEntry {
        public final int address;
        public final int bitEnd = 12;
        public final int bitMask = 9;
        public final int bitShift = 7;
        public final int bitStart = 8;
        public final String key;
        public final String name;
        public final int slot;

        public int mode;
        public int value;

        public SwitchEntry(String name, String key, int address, int slot) {
            this.name = name;
            this.key = key;
            this.address = address;
            this.slot = slot;
        }
    }
}
