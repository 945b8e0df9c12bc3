/*
 * Holds one host's record (id, host name, service provider, time and an untyped list of IP
 * entries), and toString joins these fields into a single pipe-separated line.
 */
package com.alibaba.sdk.android.httpdns.a;

import java.util.ArrayList;
import java.util.Iterator;

public class HostRecord {

    public HostRecord() {
    }

    public String host;

    public long id;

    // ip records (IpRecord) of this host
    public ArrayList ips;

    // service provider
    public String sp;

    // record time
    public String time;

    @Override
    public String toString() {
        // With id 3, host "a" and nothing else set, the result is "[HostRecord]
        // id:3|host:a|sp:null|time:null|ips:|".
        final StringBuilder result = new StringBuilder(128);
        result.append("[HostRecord] ").append("id:").append(this.id).append("|").append("host:")
            .append(this.host).append("|").append("sp:").append(this.sp)
            .append("|").append("time:")
            .append(this.time).append("|");

        result.append("ips:");
        if (this.ips != null && this.ips.size() > 0) {
            // Each entry's own toString is appended with no separator between entries.
            for (final Iterator i = this.ips.iterator(); i.hasNext();) {
                result.append(i.next());
            }
        }
        result.append("|");

        return result.toString();
    }
}
