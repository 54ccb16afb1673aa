package com.draletro.android.dns;

public final class NetworkInfo2 {
    public enum NetworkType {NO_NETWORK, WIFI, MOBILE}
    public final NetworkType type;
    public final int source;
    /**
     * Shared immutable instances, both with source 0.
     */
    public static final NetworkInfo2 noNetwork = new NetworkInfo2(NetworkType.NO_NETWORK, 0);
    public static final NetworkInfo2 wifi = new NetworkInfo2(NetworkType.WIFI, 0);

    public NetworkInfo2(NetworkType type, int source) {
        this.type = type;
        this.source = source;
    }
}
