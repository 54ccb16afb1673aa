/*
 * Filtering step over resolved DNS records: takes an array of records and returns the records to
 * keep.
 */
package com.draletro.android.dns;

public interface RecordFilter {
    DnsRecord[] filter(DnsRecord[] records);
}
