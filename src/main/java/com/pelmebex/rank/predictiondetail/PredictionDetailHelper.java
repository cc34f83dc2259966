package com.pelmebex.rank.predictiondetail;

import android.content.Context;

import com.pelmebex.rank.PredictionBaseFragment;
import com.pelmebex.rank.PredictionNumberFragment;

/**
 * Opens a master's predicted numbers of one issue (from a post's prediction).
 */
public class PredictionDetailHelper {

    public static void open(String masterId, String issue, String lotteryKey, Context context) {
        PredictionBaseFragment.startPage(PredictionNumberFragment.class, context, lotteryKey, issue, masterId,
                false, true, "", "0", "", null);
    }
}
