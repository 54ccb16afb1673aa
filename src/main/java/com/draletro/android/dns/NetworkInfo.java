/*
 * Immutable pairing of a network type with an int source; shared constants exist for no network
 * and Wi-Fi, while mobile values need the constructor.
 */
package com.draletro.android.dns;

public final class NetworkInfo {
    public enum NetworkType {NO_NETWORK, WIFI, MOBILE}
    public final NetworkType type;
    public final int source;
    /**
     * Shared immutable instances, both with source 0.
     */
    public static final NetworkInfo noNetwork = new NetworkInfo(NetworkType.NO_NETWORK, 0);
    public static final NetworkInfo wifi = new NetworkInfo(NetworkType.WIFI, 0);

    public NetworkInfo(NetworkType type, int source) {
        this.type = type;
        this.source = source;
    }
}
