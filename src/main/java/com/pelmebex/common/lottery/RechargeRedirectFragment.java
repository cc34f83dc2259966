package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.stats.BaseFragment;

import app.nav.router.ActivityRouter;

public class RechargeRedirectFragment extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View main = inflater.inflate(R.layout.fragment_container_recharge, container, false);
		
		ActivityRouter.launch(AppUtils.getRechargePage(), getActivity());
		getActivity().finish();
		
		return main;
	}
}
