/*
 * Top-level rank screen: a tab switcher over a ViewPager with one RankTabAdapter page per lottery
 * key, plus an empty view for when there is no network. setupTabs attaches the adapter at most
 * once per created view, guarded by tabsLoaded, and only while a network is available; tapping the
 * empty view retries it. When the key_is_need_refresh argument is set, setup is deferred to
 * onShow. The action-bar menu shows a usage text for the selected lottery, read from a raw
 * resource.
 */
package com.pelmebex.rank;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.trend.TrendConstants;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.config.io.StreamUtils;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.core.view.OnTabSelectedListener;
import com.pelmebex.core.view.TabSwicher;
import com.pelmebex.lottery.LotteryType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class RankFragment extends BaseFragment implements View.OnClickListener, OnTabSelectedListener {

    private TabSwicher tabSwitcher;
    private ViewPager pager;
    private TextView emptyView;

    /**
     * Reset on every onCreateView so that a recreated view gets its adapter again; it is set only
     * when setupTabs actually attaches the adapter.
     */
    private boolean tabsLoaded = false;

    // creates the fragment view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.fragment_rank, container, false);
        AppUtils.setClickListener(view, R.id.action_barMenu, this);
        tabSwitcher = (TabSwicher) view.findViewById(R.id.tab_switcher);
        pager = (ViewPager) view.findViewById(R.id.pager);
        emptyView = (TextView) view.findViewById(R.id.empty);
        emptyView.setOnClickListener(this);

        tabsLoaded = false;
        // When a refresh is flagged, setup waits for onShow instead of running here.
        needRefresh = getArguments().getBoolean("key_is_need_refresh", false);
        if (!needRefresh) {
            setupTabs();
        }

        // Visibility follows the connection state at creation time; a later tap on the empty view
        // checks it again.
        if (!NetworkUtils.isNetworkConnected(this.getActivity())) {
            this.pager.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            this.pager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        return view;
    }

    private void setupTabs() {
        tabSwitcher.setTitles("双色球", "大乐透", "福彩3D");
        tabSwitcher.setSelectedTabIndex(0);

        // Titles and the selection are set on every call, but the adapter is attached only on the
        // first call made while connected.
        if (!tabsLoaded && NetworkUtils.isNetworkConnected(this.getActivity())) {
            RankTabAdapter adapter = new RankTabAdapter();
            // Keeps up to three pages on each side of the current one alive instead of letting the
            // pager destroy them.
            pager.setOffscreenPageLimit(3);
            pager.setAdapter(adapter);
            pager.setOnPageChangeListener(adapter);
            tabSwitcher.setViewPager(pager);
            tabSwitcher.setTabSelectedListener(this);
            tabsLoaded = true;
            pager.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            // The tip dialog appears only until the flag is stored, and the flag is written right
            // after the dialog is shown.
            if (!PreferenceHelper.getInstance().getBoolean("key_ranklist_tip", false)) {
                MessageDialog2.showDialog(this.getActivity(), "重要提示",
                        "1. 专家的预测仅供参考, 预测成绩有起伏，可以先观察几期，谨慎购买，不要盲从。\n" +
                                "\n" +
                                "2. 收费专家的预测号码会在开奖10分钟前提前公布。", "知道了", false);

                PreferenceHelper.getInstance().putBoolean("key_ranklist_tip", true);
            }
        }
    }

    @Override
    public void onShow() {
        // Acts only for deferred setups and only until one succeeds; an attempt made while offline
        // is retried on the next show.
        if (needRefresh) {
            if (!tabsLoaded) {
                setupTabs();
            }
        }
    }

    private void showUsage() {
        HashMap resMap = new HashMap();

        resMap.put(LotteryTypes.getCode(LotteryType.SHUANGSEQIU), R.raw.usage_shuangseqiu_rank);
        resMap.put(LotteryTypes.getCode(LotteryType.DALETOU), R.raw.usage_daletou_rank);
        resMap.put(LotteryTypes.getCode(LotteryType.FUCAI3D), R.raw.usage_fucai3d_rank);

        // The selected tab index picks one of the first three lottery keys, and these must match
        // the codes used as map keys above; an index past 2 throws.
        String keys[] = {TrendConstants.LOTTERY_KEYS[0], TrendConstants.LOTTERY_KEYS[1], TrendConstants.LOTTERY_KEYS[2]};
        String selected = keys[tabSwitcher.getCurrentSelectTabIndex()];
        InputStream is;
        try {
            is = this.getResources().openRawResource(((Integer) resMap.get(selected)).intValue());
            String usages = StreamUtils.readString(is);
            MessageDialog2.showDialogWithFlags(this.getActivity(),
                    "预测排行榜使用说明", usages, true,
                    "确定", true
            );
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onTabSelected(int position) {
        pager.setCurrentItem(position, true);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.action_barMenu) {
            showUsage();
        } else if (vid == R.id.empty) {
            // Retry path for the empty view: when connected, setupTabs also hides the empty view
            // and shows the pager.
            if (NetworkUtils.isNetworkConnected(v.getContext())) {
                setupTabs();
            } else {
                MessageDialog2.showInfoDialog(v.getContext(), "无可用网络", "请联网后重试", "知道了", true);
            }

        }
    }

}
