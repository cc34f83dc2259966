/*
 * Parcelable creator that rebuilds a RankItem by reading id, title and url as strings and then
 * type as an int; whatever writes the parcel must write them in exactly this order.
 */
package com.pelmebex.rank;

import android.os.Parcel;
import android.os.Parcelable;

final class RankItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.readItem(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newItemArray(size);
    }

    public RankItem readItem(Parcel p) {
        RankItem item = new RankItem();
        item.id = p.readString();
        item.title = p.readString();
        item.url = p.readString();
        item.type = p.readInt();
        return item;
    }

    public RankItem[] newItemArray(int size) {
        return new RankItem[size];
    }
}
