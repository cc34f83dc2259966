package com.pelmebex.common.model.result;

import com.pelmebex.common.model.lottery.LotteryHistory;
import com.pelmebex.core.config.LotteryConfig;

import java.util.ArrayList;

/**
 * One draw of a lottery. numbers is written as "01,02,03,04,05,06+07": the front numbers, then
 * after "+" the back (blue) ones, if the lottery has any.
 */
public class LotteryResult {
    public LotteryHistory lottery;
    public String issue;
    public String date;
    public String numbers;
    public String salesAmount;
    public String poolAmount;
    public ArrayList prizes = new ArrayList();

    /**
     * The draw of the given issue of gameType, with drawResult as its numbers.
     */
    public static LotteryResult find(String gameType, String issue, String drawResult) {
        LotteryResult result = new LotteryResult();
        result.lottery = (LotteryHistory) LotteryConfig.lotteries.get(gameType);
        result.issue = issue;
        result.numbers = drawResult;
        return result;
    }

    /**
     * "01 02 03 04 05 06 + 07"; with html the front numbers are red and the back ones blue.
     */
    public static String format(LotteryResult result, boolean html) {
        if (result == null || result.numbers == null) return "";
        String[] parts = result.numbers.split("\\+");
        String front = parts[0].replace(",", " ");
        String back = parts.length > 1 ? parts[1].replace(",", " ") : "";
        if (html) {
            front = "<font color='#e44601'>" + front + "</font>";
            if (back.length() > 0) back = "<font color='#1e73d2'>" + back + "</font>";
        }
        return back.length() > 0 ? front + " + " + back : front;
    }

    public static String formatNumbers(LotteryResult result) {
        return format(result, false);
    }
}
