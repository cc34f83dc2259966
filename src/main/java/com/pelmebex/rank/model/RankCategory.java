package com.pelmebex.rank.model;

/**
 * What a rank list is kept for: key is the strategy id the server ranks masters by.
 */
public class RankCategory {
    public String key;
    public String name;
}
