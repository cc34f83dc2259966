package com.pelmebex.rank.model;

import java.util.ArrayList;

/**
 * One issue of a master's record: per strategy a String[2], [0] "1" for a hit, [1] the text.
 */
public class TrendRecord {
    public String issue;
    public ArrayList results = new ArrayList();
}
