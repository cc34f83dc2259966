package com.pelmebex.rank.model;

import java.util.ArrayList;

/**
 * A master's predictions for one issue, or, while unpaid, what unlocking them costs.
 */
public class OrderInfo {
    public boolean unlocked;
    public ArrayList<BetRecord> numbers = new ArrayList<BetRecord>();
    public String price;
    public int couponCount;
    public boolean luckyCoinEnough;
}
