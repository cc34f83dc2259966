package com.pelmebex.rank.model;

/**
 * The master's coming issue: whether its numbers are uploaded and whether they are free.
 */
public class DetailInfo {
    public boolean ready;
    public boolean free;
    public String issueNumber;
}
