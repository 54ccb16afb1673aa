/*
 * Immutable pair of an env string and a jumpAuth string; the private constructor forces creation
 * through build, which sets both fields.
 */
package com.torrera.pluginbridge;

public class KWConfig {
    private String env;
    private String jumpAuth;

    private KWConfig() {
    }

    public static KWConfig build(String env, String jumpAuth) {
        KWConfig config = new KWConfig();
        config.env = env;
        config.jumpAuth = jumpAuth;
        return config;
    }

    public String getEnv() {
        return env;
    }

    public String getJumpAuth() {
        return jumpAuth;
    }
}
