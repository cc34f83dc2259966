package com.pelmebex.rank.model;

/**
 * A category of prediction strategies (e.g. "红球胆码"). Sorted by numeric id.
 */
public class RankItem implements Comparable {
    public String id;
    public String name;

    @Override
    public int compareTo(Object o) {
        return Integer.valueOf(id).compareTo(Integer.valueOf(((RankItem) o).id));
    }
}
