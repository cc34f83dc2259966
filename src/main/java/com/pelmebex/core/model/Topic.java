package com.pelmebex.core.model;

/**
 * A topic of the community; posts are filed under one and the feed can be filtered by it.
 */
public class Topic {

    public String id;
    public String name;
}
