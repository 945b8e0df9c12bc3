package com.alibaba.sdk.android.httpdns.a;

public class g {

    public g() {
    }

    public long id;

    // ip address
    public String m;

    // id of the owning host record
    public long g;

    // time to live
    public String n;

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(128);
        // Every field is followed by "|", so output always ends with "|"; null m or n prints as
        // "null" instead of failing.
        result.append("[IpRecord] ").append("id:")
                .append(this.id)
                .append("|").append("host_id:").append(this.g).append("|")
                .append("ip:").append(this.m)
                .append("|").append("ttl:").append(this.n).append("|");

        return result.toString();
    }
}
