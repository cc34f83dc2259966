package com.pelmebex.common.trend;

/**
 * The lotteries of the prediction rank (key and tab title, index-aligned) and the master types
 * its lists are ranked by ("" = all masters).
 */
public class TrendConstants {
    public static final String[] LOTTERY_KEYS = {"shuangseqiu", "daletou", "fucai3d"};
    public static final String[] LOTTERY_TITLES = {"双色球", "大乐透", "福彩3D"};
    public static final String[] RANK_TAB_TITLES = {"全部大师", "免费大师", "收费大师"};
    public static final String[] RANK_TAB_KEYS = {"", "free", "paid"};
}
