package com.alibaba.sdk.android.httpdns.a;

public class IpRecord {

    public IpRecord() {
    }

    public long id;

    public String ip;

    // id of the owning host record
    public long hostId;

    // time to live
    public String ttl;

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(128);
        // Every field is followed by "|", so output always ends with "|"; null ip or ttl prints as
        // "null" instead of failing.
        result.append("[IpRecord] ").append("id:")
                .append(this.id)
                .append("|").append("host_id:").append(this.hostId).append("|")
                .append("ip:").append(this.ip)
                .append("|").append("ttl:").append(this.ttl).append("|");

        return result.toString();
    }
}
