/*
 * Acts as a pass-through screen: it inflates a container layout, starts RechargeFragment through
 * ActivityRouter and finishes its own activity, so the user lands on the recharge screen.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.stats.BaseFragment;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

public class RechargeRedirectFragment extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View main = inflater.inflate(R.layout.fragment_container_recharge, container, false);
		
		ActivityRouter.start(getActivity(), new ActivityIntent(RechargeFragment.class));
		// The activity is finished right after the start request, so a back press from the
		// recharge screen does not return here.
		getActivity().finish();
		
		return main;
	}
}
