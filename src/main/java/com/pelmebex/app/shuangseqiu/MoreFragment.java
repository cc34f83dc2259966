/*
 * Builds the settings-style page titled 更多 from one SettingGroupView of three rows added to
 * page_container. The FAQ and about rows open FaqFragment and AboutFragment through
 * SettingItemView's launching rows. The share row calls back into this fragment's onClick, which
 * shares the app through ShareHelper.
 */
package com.pelmebex.app.shuangseqiu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.common.lottery.AboutFragment;
import com.pelmebex.common.lottery.FaqFragment;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.SettingGroupView;
import com.pelmebex.core.view.SettingItemView;
import com.pelmebex.share.ShareHelper;

/**
 * More (更多, the settings page of the home menu): the FAQ with feedback, sharing the app and the
 * about page.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_page, container, false);
        initTitleBar(view, "更多");
        SettingGroupView group = SettingGroupView.create(getActivity(), 6);
        group.addItem(SettingItemView.createItemLaunching(getActivity(), "常见问题", null,
                R.drawable.ic_mine_faq, FaqFragment.class, null));
        group.addItem(SettingItemView.createItemWithListener(getActivity(), "分享给好友", null,
                R.drawable.ic_mine_share, this));
        group.addItem(SettingItemView.createItemLaunching(getActivity(), "关于", null, 0,
                AboutFragment.class, null));
        ((ViewGroup) view.findViewById(R.id.page_container)).addView(group);
        return view;
    }

    /** The share row. */
    @Override
    public void onClick(View v) {
        // This fragment is the click listener of the share row alone, so onClick does not check
        // which view was tapped.
        ShareHelper.shareApp(getActivity());
    }
}
