// Stand-in for the Getui push SDK's Tag: a named topic a device subscribes to.
package com.igexin.sdk;

public class Tag {

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
