/*
 * Immutable resolved DNS entry holding a name, a record type code, a ttl in seconds, a creation
 * timestamp, a source and an optional server. Both constructors raise ttl to at least 600.
 * isExpired passes the current time in seconds, so timestamp is read in seconds. Equality and
 * hashing use only name, type, ttl and timestamp, so records that differ only in source or server
 * are equal.
 */
package com.draletro.android.dns;

import java.util.Locale;

public final class DnsRecord {
    public final String name;
    public final int type;
    public final int ttl;
    public final long timestamp;
    public final int source;
    public final String server;

    public DnsRecord(String name, int type, int ttl, long timestamp, int source) {
        this.name = name;
        this.type = type;
        // ttl 最小为600
        ttl = Math.max(ttl, 600);
        this.ttl = ttl;
        this.timestamp = timestamp;
        this.source = source;
        // The short constructor leaves server null, and toString then prints it as null.
        this.server = null;
    }

    public DnsRecord(String name, int type, int ttl, long timestamp, int source, String server) {
        this.name = name;
        this.type = type;
        // E.g. a ttl of 300 becomes 600, the same floor the other constructor applies.
        if (ttl < 600)
            ttl = 600;
        this.ttl = ttl;
        this.timestamp = timestamp;
        this.source = source;
        this.server = server;
    }

    public boolean isIpv4() {
        // A 记录
        return type == 1;
    }
    public boolean isIpv6() {
        // AAAA 记录
        return type == 28;
    }
    public boolean isCname() {return type == 5; }
    public boolean isExpired() {
        return isExpiredAt(System.currentTimeMillis() / 1000);
    }
    public boolean isExpiredAt(long now) {
        // ttl 为 -1 表示永不过期
        if (ttl == -1) {
            return false;
        } else {
            // The test is strict: with timestamp 1000 and ttl 600, the record is expired at now
            // 1601 but not at 1600.
            return  timestamp + ttl < now;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof DnsRecord)) {
            return false;
        }
        DnsRecord other = (DnsRecord) obj;
        // name is dereferenced here, so it must be non-null; source and server are not compared.
        if (!name.equals(other.name) ||
                type != other.type ||
                ttl != other.ttl ||
                timestamp != other.timestamp) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + type;
        result = 31 * result + ttl;
        // Folds the 64-bit timestamp into an int by XORing its high half into its low half.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "{type:%s, value:%s, source:%s, server:%s, timestamp:%d, ttl:%d}",
                type, name, source, server, timestamp, ttl);
    }
}
