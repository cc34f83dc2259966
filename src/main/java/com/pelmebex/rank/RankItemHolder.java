/*
 * Plain holder that pairs a rank entry with the previous entry and a list position.
 */
package com.pelmebex.rank;

import com.pelmebex.rank.model.RankEntry;

class RankItemHolder {
    public RankEntry item;
    public RankEntry lastItem;
    public int position;
}
