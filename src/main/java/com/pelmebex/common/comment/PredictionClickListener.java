/*
 * Handles a tap on a post's prediction link, and sends guests to LoginActivity. With hasDetail
 * set, logged-in users get the author's prediction for that issue through PredictionDetailHelper.
 * Otherwise, when LotteryConfig.defaults knows the lottery key, they get PredictionDetailFragment
 * for the first of PredictionCatalog's sorted strategies.
 */
package com.pelmebex.common.comment;

import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.domain.User;
import com.pelmebex.rank.PredictionBaseFragment;
import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.PredictionDetailFragment;
import com.pelmebex.rank.model.Strategy;
import com.pelmebex.rank.predictiondetail.PredictionDetailHelper;

/**
 * The locked prediction's link: the author's numbers of that issue, or else the author's record in
 * the lottery's first strategy. Guests go to login.
 */
class PredictionClickListener implements View.OnClickListener {
	final CommentAdapter outer;
	final CommentItem comment;

	PredictionClickListener(CommentAdapter outer, CommentItem comment) {
		this.outer = outer;
		this.comment = comment;
	}

	public void onClick(View v) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(outer.context, null);
			return;
		}
		CommentItem.Prediction p = comment.prediction;
		if (p.hasDetail) {
			PredictionDetailHelper.open(comment.userId, p.issue, p.lotteryKey, outer.context);
		} else if (LotteryConfig.defaults.get(p.lotteryKey) != null) {
			// The first entry of the sorted list decides which strategy's record is shown.
			Strategy first = (Strategy) PredictionCatalog.getSortedStrategies(p.lotteryKey).get(0);
			PredictionBaseFragment.startPage(PredictionDetailFragment.class, outer.context, p.lotteryKey, p.issue,
					comment.userId, false, comment.nickname, "多", comment.avatarUrl, first.id);
		}
	}
}
