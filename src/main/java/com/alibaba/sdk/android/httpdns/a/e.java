package com.alibaba.sdk.android.httpdns.a;

import java.util.ArrayList;
import java.util.Iterator;

public class e {

    public e() {
    }

    // host name
    public String j;

    public long id;

    // ip records (g) of this host
    public ArrayList a;

    // service provider
    public String k;

    // record time
    public String l;

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder(128);
        result.append("[HostRecord] ").append("id:").append(this.id).append("|").append("host:")
            .append(this.j).append("|").append("sp:").append(this.k)
            .append("|").append("time:")
            .append(this.l).append("|");

        result.append("ips:");
        // Null or empty list still yields "ips:|"; entries are appended back to back with no
        // separator, and null text fields print as "null".
        if (this.a != null && this.a.size() > 0) {
            for (final Iterator i = this.a.iterator(); i.hasNext();) {
                result.append(i.next());
            }
        }
        result.append("|");

        return result.toString();
    }
}
