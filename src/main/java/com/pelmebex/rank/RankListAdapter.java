/*
 * Paged list adapter for master ranks. setup stores the category, master type and order, resets
 * the offset and calls reload, while refresh requests one page from ApiClient with this adapter as
 * the callback. onSuccess appends the rows, clears hasMore on a short page and advances the
 * offset; onFailure ends the loading state and forwards the error. getItemView fills each row from
 * a MasterRank with its position-based rank, avatar, streaks and rank movement.
 */
package com.pelmebex.rank;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.rank.model.MasterRank;
import com.pelmebex.rank.model.RankCategory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pages through a master rank list for one category, master type and order, forwarding completion to
 * callback.
 */
public class RankListAdapter extends BaseListAdapter implements ResponseCallback {

    private RankCategory category;
    private String orderBy;
    private ResponseCallback callback;
    private String masterType;

    private HashMap cache = new HashMap();

    /**
     * Acts as an item offset: onSuccess adds the number of rows received, not 1.
     */
    private int page = 0;
    private int pageSize = 20;

    public RankListAdapter(ResponseCallback callback) {
        this.callback = callback;
    }

    public void setup(RankCategory category, String masterType, String orderBy) {
        this.category = category;
        this.page = 0;
        this.masterType = masterType;
        this.orderBy = orderBy;
        this.reload();
    }

    @Override
    public void refresh() {
        // Sends the current offset and page size; for example, after two full pages the third
        // request asks for 20 rows from offset 40.
        ApiClient.getInstance().loadRankList(0, this, this.category.key,
                this.masterType,  this.orderBy, this.page, this.pageSize
        );
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.rank_list_item, parent, false);
        }

        MasterRank item = (MasterRank) getItem(position);

        AppUtils.setText(view.findViewById(R.id.number), "");

        TextView numView = (TextView) view.findViewById(R.id.number);
        // Starts with the flat arrow and switches to up or down by the sign of rankChange; the
        // chosen drawable is placed to the right of the change text.
        Drawable drawable = parent.getContext().getResources().getDrawable(R.drawable.flat_arrow);
        if (item.rankChange > 0) {
            drawable = parent.getContext().getResources().getDrawable(R.drawable.up_arrow);
        } else if (item.rankChange < 0) {
            drawable = parent.getContext().getResources().getDrawable(R.drawable.down_arrow);
        }

        // The shown rank is the list position plus one, not a server value, so it depends on the
        // requested order.
        numView.setText(String.valueOf(position + 1));
        NetworkImageView avatarView = (NetworkImageView) view.findViewById(R.id.logo);
        // Resetting to the default avatar before loading keeps a recycled row from showing the
        // previous master's picture.
        avatarView.setImageResource(R.drawable.default_avatar);
        avatarView.setErrorImageResId(R.drawable.default_avatar);
        avatarView.setDefaultImageResId(R.drawable.default_avatar);
        avatarView.setNeedToCircle(true);
        avatarView.setImageUrl(item.master.avatarUrl);

        ImageView starView = (ImageView) view.findViewById(R.id.star);
        // The star marks paid masters, meaning a price above zero.
        starView.setVisibility(item.price > 0.0 ? View.VISIBLE : View.GONE);
        AppUtils.setText(view.findViewById(R.id.nickname),
                TextUtils.isEmpty(item.master.name) ? "(无名大神)" : item.master.name);

        AppUtils.setText(view.findViewById(R.id.view_count), item.viewCount + "次查看");
        AppUtils.setText(view.findViewById(R.id.description), item.description);

        AppUtils.setText(view.findViewById(R.id.topbar), "最大连中" + item.maxHitStreak + "期");

        TextView recenttopView = (TextView) view.findViewById(R.id.recenttop);
        // Three cases: a streak above 1 shows its length in orange, exactly 1 gets a shorter
        // orange label, and 0 or less gets a grey one.
        if (item.recentHitStreak > 1) {
            recenttopView.setText("最近连中" + item.recentHitStreak + "期");
            recenttopView.setTextColor(Color.parseColor("#e54b00"));
        } else if (item.recentHitStreak == 1) {
            recenttopView.setText("上期中");
            recenttopView.setTextColor(Color.parseColor("#e54b00"));
        } else {
            recenttopView.setText("上期未中");
            recenttopView.setTextColor(Color.parseColor("#bcbcbc"));
        }

        TextView changeView = (TextView) view.findViewById(R.id.change);
        String text;
        if (item.rankChange == 0) {
            text = "名次持平";
        } else {
            // A negative change is negated so the label shows a positive count; for example, -3
            // reads as a drop of 3.
            text = item.rankChange > 0 ? "名次升" + item.rankChange : "名次降" + -item.rankChange;
        }

        changeView.setText(text);
        changeView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        return view;
    }

    @Override
    public void onSuccess(int requestId, Object data) {
        ArrayList ranks = (ArrayList) data;
        this.addItems(ranks);
        // A page shorter than pageSize, including an empty one, ends paging; a full page of 20
        // leaves hasMore unchanged.
        if (ranks.size() < this.pageSize) {
            this.setHasMore(false);
        }
        page += ranks.size();
    }

    @Override
    public void onFailure(Object data) {
        // Loading is finished even when no callback is set.
        super.finishLoading();
        if (this.callback != null) {
            this.callback.onFailure(data);
        }
    }

}
