/*
 * Immutable DNS lookup request: a hostname plus cache, recursion and ttl options, which the
 * one-argument constructor sets to false, false and 0.
 */
package com.draletro.android.dns;

public final class DnsQuery {
    public final String hostname;
    public final boolean useCache;
    public final boolean recursive;
    public final int ttl;

    public DnsQuery(String hostname) {
        this(hostname, false, false, 0);
    }

    public DnsQuery(String hostname, boolean useCache, boolean recursive, int ttl) {
        this.hostname = hostname;
        this.useCache = useCache;
        this.recursive = recursive;
        this.ttl = ttl;
    }
}
