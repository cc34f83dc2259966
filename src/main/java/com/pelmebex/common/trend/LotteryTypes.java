package com.pelmebex.common.trend;

import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.lottery.LotteryType;

/**
 * Lottery keys (the enum name in lower case, as the server names them) and their display names.
 */
public class LotteryTypes {
    private static final String[][] NAMES = {{"shuangseqiu", "双色球"}, {"daletou", "大乐透"},
            {"fucai3d", "福彩3D"}, {"qilecai", "七乐彩"}, {"qixingcai", "七星彩"}, {"pailie3", "排列3"},
            {"pailie5", "排列5"}};

    public static String getCode(LotteryType type) {
        return type == null ? "" : type.name().toLowerCase();
    }

    public static LotteryType fromKey(String key) {
        try {
            return LotteryType.valueOf(key.toUpperCase());
        } catch (Exception e) {
            return LotteryType.UNKNOW;
        }
    }

    /** The server's name from the lottery config, else the built-in one, else the key itself. */
    public static String getName(String key) {
        LotteryHistory lottery = (LotteryHistory) LotteryConfig.lotteries.get(key);
        if (lottery != null && lottery.name != null) {
            return lottery.name;
        }
        for (String[] name : NAMES) {
            if (name[0].equals(key)) {
                return name[1];
            }
        }
        return key;
    }

    /** The number filter knows 双色球 and 大乐透; any other lottery opens it on 双色球. */
    public static String getFilterCode(LotteryType type) {
        return type == LotteryType.DALETOU ? getCode(type) : getCode(LotteryType.SHUANGSEQIU);
    }

    /** The charts the trend list offers for a lottery: its draw table and its number counts. */
    public static TrendGroup getTrendGroup(LotteryType type) {
        TrendGroup group = new TrendGroup();
        group.title = getName(getCode(type));
        group.requests.add(new TrendRequest(TrendMode.BASIC, "基本走势"));
        group.requests.add(new TrendRequest(TrendMode.WINNUMDISTRIBUTION, "号码分布"));
        return group;
    }

    /** What the chart of a TrendRequest id shows, for its one-time tip. */
    public static String getDescription(String trendId) {
        if (TrendMode.WINNUMDISTRIBUTION.name().equals(trendId)) {
            return "统计所选期数内每个号码开出的次数，次数越多条越长。";
        }
        return "每期开出的号码在对应号码列中标出；空格中的数字是该号码已连续未开出的期数（遗漏），底行为当前遗漏。";
    }
}
