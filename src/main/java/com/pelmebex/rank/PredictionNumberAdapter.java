/*
 * List adapter that shows one row per bet record, with the strategy name and its predicted
 * numbers; predicted numbers that also appear among the hit numbers are drawn in bold red.
 * setItems replaces the whole content and redraws, and the adapter never reports more items to
 * load.
 */
package com.pelmebex.rank;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.rank.model.BetRecord;

import java.util.ArrayList;

public class PredictionNumberAdapter extends BaseListAdapter {
    public PredictionNumberAdapter() {
        setHasMore(false);
    }

    /**
     * Replaces the content with data and keeps hasMore false so the list never asks for another
     * page.
     */
    public void setItems(ArrayList<BetRecord> data)
    {
        clear();
        addItems(data);
        this.setHasMore(false);
        notifyDataSetChanged();
    }

    @Override
    public void refresh() {
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        BetRecord betRecord;
        // Reuses the recycled row when there is one, so every branch below has to set visibility
        // and text again.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.include_prediction_number, viewGroup, false);
        }
        betRecord = (BetRecord) getItem(position);
        TextView textView = (TextView) view.findViewById(R.id.tv_predict_number);
        // A missing record or text view hides the row; a reused view is made visible again.
        if (betRecord != null && textView != null) {
            view.setVisibility(View.VISIBLE);
            AppUtils.setText(view.findViewById(R.id.tv_right), betRecord.strategy.name);
            if (!TextUtils.isEmpty(betRecord.predictedNumbers))
            {
                if (!TextUtils.isEmpty(betRecord.hitNumbers))
                {
                    // Each "*" is padded with spaces before the split, so a field that contains
                    // "*" is compared with that padding included.
                    String srcTxt = betRecord.predictedNumbers.replaceAll("\\*", "   *   ");
                    String[] pps = srcTxt.split(",");
                    String[] hs = betRecord.hitNumbers.split(",");
                    StringBuilder stringBuilder = new StringBuilder();
                    // Highlight every predicted number that was hit
                    for (int i = 0; i < pps.length; ++i) {
                        boolean isExist = false;
                        for (int j = 0; j < hs.length; ++j) {
                            // Empty fields on either side never count as a hit. For example,
                            // predicted "01,05,09" with hits "05" gives 05 in bold red and 01 and
                            // 09 plain.
                            if (!TextUtils.isEmpty(hs[j]) && !TextUtils.isEmpty(pps[i])) {
                                if (hs[j].equals(pps[i])) {
                                    isExist = true;
                                    break;
                                }
                            }
                        }
                        if (isExist) {
                            // The &nbsp entities keep the numbers apart in the rendered HTML.
                            stringBuilder.append("<b><font color='#e44601'>" + pps[i] + "</font> &nbsp </b>");
                        } else {
                            stringBuilder.append("<font>" + pps[i] + " &nbsp </font>");
                        }
                    }
                    textView.setText(Html.fromHtml(stringBuilder.toString()));
                }
                else
                {
                    // Without hit numbers the plain text is shown, with each comma turned into two
                    // spaces.
                    textView.setText(betRecord.predictedNumbers.replaceAll(",", "  ").replaceAll("\\*", "   *   "));
                }
            }
            else
            {
                // A record without predicted numbers shows a placeholder instead of an empty row.
                textView.setText("(无)");
            }
        } else {
            view.setVisibility(View.GONE);
        }
        return view;
    }
}
