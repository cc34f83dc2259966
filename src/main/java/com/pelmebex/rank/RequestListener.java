/*
 * Acts both as the ListView adapter for one lottery's rank landing list and as the callback of its
 * request. fetchPage asks ApiClient for the landing data with the lottery's strategies, and
 * onSuccess swaps in the returned list and redraws. getView groups consecutive entries of one
 * category under a header. Row taps and description taps go to OpenRankClickListener and
 * TagClickListener, which read the RankEntry stored in each view's tag.
 */
package com.pelmebex.rank;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.rank.model.RankEntry;

import java.util.ArrayList;

/**
 * The rank landing list of one lottery (v2/rank/landing): the leading masters of each strategy
 * under the strategy's name; a tap opens that strategy's full rank list.
 */
class RequestListener extends BaseAdapter implements ResponseCallback {

    final String lotteryKey;
    private final ListView listView;
    private ArrayList entries = new ArrayList();

    RequestListener(String lotteryKey, ListView listView) {
        this.lotteryKey = lotteryKey;
        this.listView = listView;
        // Attaches itself when constructed. The list stays empty until the reply to fetchPage
        // arrives.
        listView.setAdapter(this);
    }

    void fetchPage() {
        // Uses request code 0, which onSuccess ignores.
        ApiClient.getInstance().loadRankLanding(0, this, lotteryKey, PredictionCatalog.getStrategies(lotteryKey));
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        // The reply replaces the whole list. It must be an ArrayList of RankEntry, because getView
        // casts each element.
        entries = (ArrayList) data;
        notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object data) {
        // On failure the entries already shown stay in place.
        AppUtils.showError(listView.getContext(), data);
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Listeners are attached only when a row is first inflated. A recycled row keeps them, so
        // they find their entry through the tags set below on every bind.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rank_landing_item, parent, false);
            view.setOnClickListener(new OpenRankClickListener(this));
            view.findViewById(R.id.description).setOnClickListener(new TagClickListener(this));
        }
        RankEntry entry = (RankEntry) entries.get(position);
        // The strategy's name heads its first master; rows count from 1 within the strategy.
        int first = position;
        // Walks back over entries of the same category, compared by reference, so one category's
        // entries must be next to each other. Example with categories A, A, B: position 1 gives
        // first 0, no header and number 2; position 2 gives first 2, a visible header and number
        // 1.
        while (first > 0 && ((RankEntry) entries.get(first - 1)).category == entry.category) {
            first--;
        }
        view.setTag(entry);
        view.findViewById(R.id.description).setTag(entry);
        View header = view.findViewById(R.id.title);
        header.setVisibility(first == position ? View.VISIBLE : View.GONE);
        AppUtils.setText(header, entry.category.name + " 排行榜 >");
        AppUtils.setText(view.findViewById(R.id.number), String.valueOf(position - first + 1));
        NetworkImageView avatarView = (NetworkImageView) view.findViewById(R.id.logo);
        avatarView.setDefaultImageResId(R.drawable.default_avatar);
        avatarView.setNeedToCircle(true);
        avatarView.setImageUrl(entry.master.avatarUrl);
        // The star is shown only when the entry's price is above 0.
        view.findViewById(R.id.star).setVisibility(entry.price > 0.0 ? View.VISIBLE : View.GONE);
        // A null or empty master name shows a fixed placeholder.
        AppUtils.setText(view.findViewById(R.id.nickname), TextUtils.isEmpty(entry.master.name) ? "(无名大神)" : entry.master.name);
        AppUtils.setText(view.findViewById(R.id.description), entry.description);
        // A positive streak shows the streak count, and zero or less shows a fixed miss text.
        AppUtils.setText(view.findViewById(R.id.recenttop), entry.recentHitStreak > 0 ? "最近连中" + entry.recentHitStreak + "期" : "上期未中");
        AppUtils.setText(view.findViewById(R.id.view_count), entry.viewCount + "次查看");
        return view;
    }
}
