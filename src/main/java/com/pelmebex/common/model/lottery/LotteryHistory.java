package com.pelmebex.common.model.lottery;

/**
 * One lottery of the server's lottery config: its key and its display name.
 */
public class LotteryHistory {
    public String key;
    public String name;
}
