/*
 * Plain data for one master's row in a rank list, with the master's identity nested.
 */
package com.pelmebex.rank.model;

/**
 * One master's place in a rank list.
 */
public class MasterRank {
    /**
     * Created with the row, so parsing code can set master.id, name and avatarUrl without a null
     * check.
     */
    public Master master = new Master();
    public double price;
    public int viewCount;
    public int rankChange;
    public int maxHitStreak;
    public int recentHitStreak;
    public String description;

    public static class Master {
        public String id;
        public String name;
        public String avatarUrl;
    }
}
