// Stand-in for Umeng's app-recommendation (ads) SDK view manager: no ad network can be had here, so
// the list it adds says that there is nothing to recommend.
package com.umeng.newxp;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ExchangeViewManager {
    private final Context context;

    public ExchangeViewManager(Context context) {
        this.context = context;
    }

    public void addView(ViewGroup parent) {
        TextView empty = new TextView(context);
        empty.setText("暂无推荐应用");
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(0, 40, 0, 40);
        parent.addView(empty);
    }
}
