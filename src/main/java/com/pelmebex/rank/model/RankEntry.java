package com.pelmebex.rank.model;

/**
 * A row of the rank landing page: a leading master of one strategy.
 */
public class RankEntry extends MasterRank {
    public RankCategory category;
}
