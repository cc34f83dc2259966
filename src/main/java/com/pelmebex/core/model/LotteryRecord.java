package com.pelmebex.core.model;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row of the number library ("mynums"): numbers kept for a lottery and issue.
 */
public class LotteryRecord {
    /** numsType of numbers picked on a number-pick screen; filter results. */
    public static final int TYPE_PICK = 1;
    public static final int TYPE_FILTER = 2;

    public int id;
    public String lotteryKey;
    public String issue;
    public String date;
    public int numsType;
    public String nums;
    public String createTime;
    public int times = 1;
    public String hits = "";
    public String other = "";
    public String filters = "";

    public LotteryRecord() {
    }

    public LotteryRecord(String lotteryKey, String issue, int numsType, String nums) {
        this.lotteryKey = lotteryKey;
        this.issue = issue;
        this.numsType = numsType;
        this.nums = nums;
        Date now = new Date();
        this.date = new SimpleDateFormat("yyyy-MM-dd").format(now);
        this.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
    }
}
