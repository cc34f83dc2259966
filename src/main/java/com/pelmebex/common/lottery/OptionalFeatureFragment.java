package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.stats.BaseFragment;

/**
 * The page of the user center's optional feature row (shown when AppInfo.optionalFeatureEnabled);
 * this build has no such feature, so the page says it is not open.
 */
public class OptionalFeatureFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_page, container, false);
        initTitleBar(view, "特色功能");
        ((TextView) view.findViewById(R.id.page_text)).setText("该功能暂未开放，敬请期待");
        return view;
    }
}
