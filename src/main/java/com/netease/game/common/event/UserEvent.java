/*
 * A name and tag pair that is compared by value, where the tag defaults to the name.
 */
package com.netease.game.common.event;

import com.netease.game.common.util.Tools;

public class UserEvent {

    private String name;
    private String tag;

    public UserEvent(String name, String tag) {
        this.name = name;
        this.tag = tag;
        // An empty or null tag copies the name, so two events built with only the same name are
        // equal.
        if (Tools.isEmpty(tag)) {
            this.tag = name;
        }
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public boolean equals(Object obj) {
        // Value equality applies only when this event has a name; otherwise the comparison falls
        // back to identity.
        if (Tools.isEmpty(name) || obj == null || !(obj instanceof UserEvent)) {
            return super.equals(obj);
        }

        UserEvent o = (UserEvent)obj;
        return name.equals(o.getName()) && tag.equals(o.getTag());
    }

    @Override
    public int hashCode() {
        // Equal events hash alike; without a name, equality is identity, and so is the hash.
        if (Tools.isEmpty(name)) {
            return super.hashCode();
        }
        return name.hashCode() * 31 + tag.hashCode();
    }
}
