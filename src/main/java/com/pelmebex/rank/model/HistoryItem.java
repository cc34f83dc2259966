package com.pelmebex.rank.model;

/**
 * One stats line of a master's record, shown as "title: value" over summary.
 */
public class HistoryItem {
    public String title;
    public String value;
    public String summary;
}
