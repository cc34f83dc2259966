package com.pelmebex.rank.model;

/**
 * One prediction strategy (e.g. "红球胆码 - 独胆") of a lottery. id is also its rank key. Sorted by
 * numeric id.
 */
public class Strategy extends RankCategory implements Comparable {
    public String id;
    public RankItem category;

    @Override
    public int compareTo(Object o) {
        return Integer.valueOf(id).compareTo(Integer.valueOf(((Strategy) o).id));
    }
}
