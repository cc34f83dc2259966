package com.pelmebex.common.model.result;

/**
 * One prize level of a draw: its name, the number of winners and the bonus each.
 */
public class PrizeItem {
    public String name;
    public int count;
    public String bonus;
}
