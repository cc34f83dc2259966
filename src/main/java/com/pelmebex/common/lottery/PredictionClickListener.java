/*
 * Opens the prediction attached to a post. Logged-out users go to login, a prediction with detail
 * opens through PredictionDetailHelper, and otherwise the detail page starts with the lottery's
 * first configured strategy and a master-views request is sent with no callback.
 */
package com.pelmebex.common.lottery;

import android.view.View;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.domain.User;
import com.pelmebex.rank.PredictionBaseFragment;
import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.PredictionDetailFragment;
import com.pelmebex.rank.model.Strategy;
import com.pelmebex.rank.predictiondetail.PredictionDetailHelper;

import java.util.Map;

class PredictionClickListener implements View.OnClickListener {
	final PostDetailFragment owner;

	PredictionClickListener(PostDetailFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!User.isLoggedIn()) {
			LoginActivity.start(owner.getActivity(), null);
			return;
		}
		try {
			// Any exception here stops the remaining steps and is only printed: a lottery key with
			// no catalog in LotteryConfig.defaults gives a NullPointerException, and an empty
			// strategies map makes next() throw NoSuchElementException. The first strategy follows
			// the map's iteration order.
			if (owner.post.prediction.hasDetail) {
				PredictionDetailHelper.open(owner.post.userId, owner.post.prediction.issue, owner.post.prediction.lotteryKey,
						v.getContext());
				return;
			}
			
			// Use the first strategy configured for this lottery
			String strategyName = ((Strategy) ((Map.Entry) ((PredictionCatalog) LotteryConfig.defaults
									.get(owner.post.prediction.lotteryKey)).strategies.entrySet()
									.iterator().next()).getValue()).id;
			PredictionBaseFragment.startPage(
					PredictionDetailFragment.class, owner.getActivity(),
					owner.post.prediction.lotteryKey, owner.post.prediction.issue, owner.post.userId,
					false, owner.post.nickname, "多",
					owner.post.avatarUrl, strategyName);
			
			ApiClient.getInstance().loadMasterViews(0,
					null, owner.post.userId, strategyName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
