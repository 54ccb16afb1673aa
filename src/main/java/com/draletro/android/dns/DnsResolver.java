/*
 * Resolution contract: turns a DnsQuery under the given network info into DNS records, or throws
 * IOException.
 */
package com.draletro.android.dns;

import java.io.IOException;

public interface DnsResolver {
    DnsRecord[] resolve(DnsQuery dnsQuery, NetworkInfo networkInfo) throws IOException;
}
