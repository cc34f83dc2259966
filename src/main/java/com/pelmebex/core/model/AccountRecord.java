package com.pelmebex.core.model;

/**
 * One entry of a caibi account history. time is in milliseconds.
 */
public class AccountRecord {
    public int id;
    public long time;
    public String name;
    public double profit;
    public String unit;
    public double balance;
}
