/*
 * Holds two super-resolution modes, built in a fixed order, whose label field carries the given
 * platform version string. Each mode has the same fixed bounds and its own key and feature
 * numbers. Its intensity and sharpness levels stay 0 until setLevels writes them.
 */
package com.zennorio.paas;

public class SuperResolutionConfig {
    public final SuperResolutionMode[] modes = new SuperResolutionMode[2];

    public SuperResolutionConfig(String tvPlatVersion) {
        SuperResolutionMode ptMode = new SuperResolutionMode("pt-sr-on", tvPlatVersion, 192, 1);
        SuperResolutionMode frcMode = new SuperResolutionMode("frc-sr-on", tvPlatVersion, 196, 2);
        modes[0] = ptMode;
        modes[1] = frcMode;
    }

    /**
     * Writes the same two levels into both modes, with no range check against the fixed bounds.
     */
    public void setLevels(int intensity, int sharpness) {
        final SuperResolutionMode[] modes = this.modes;
        for (int i = 0; i < modes.length; i++) {
            SuperResolutionMode mode = modes[i];
            mode.intensity = intensity;
            mode.sharpness = sharpness;
        }
    }

    public static class SuperResolutionMode {
        public final String key;
        public final String label;
        public final int highValue = 9;
        public final int lowValue = 7;
        public final int maxValue = 12;
        public final int minValue = 8;
        public final int featureId;
        public final int featureType;
        public int intensity;
        public int sharpness;

        public SuperResolutionMode(String key, String label, int featureId, int featureType) {
            this.key = key;
            this.label = label;
            this.featureId = featureId;
            this.featureType = featureType;
        }
    }
}
