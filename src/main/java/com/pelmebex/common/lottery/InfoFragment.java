/*
 * Builds the tabs of a news list screen for one lottery code. buildArgs packs one string array per
 * tab into a Bundle: a numeric category, a lottery code and a label. The arrays are keyed "0", "1"
 * and so on, and buildArgs also replaces the static tab title list. createTabView later reads the
 * array for its own tab index back from the fragment's arguments. So the fragment's arguments must
 * come from buildArgs, and getTabNames must return as many titles as there are arrays.
 */
package com.pelmebex.common.lottery;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.core.view.list.NewsListView;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;

public class InfoFragment extends TabbedFragment {

    private static String[] tabTitles = new String[]{"预测推荐", "中奖故事", "新闻资讯", "选号技巧"};

    public static Bundle buildArgs(String lotteryType) {
        int tabSize = 4;
        ArrayList<String[]> argsList = new ArrayList<>(tabSize);
        String type = "all";
        // Codes other than the seven listed fall back to "all", so an unrecognised code still
        // gives working tabs.
        if (lotteryType.equals(LotteryTypes.getCode(LotteryType.SHUANGSEQIU))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.DALETOU))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.FUCAI3D))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.QILECAI))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.QIXINGCAI))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.PAILIE3))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.PAILIE5))) {
            type = lotteryType;
        }

        argsList.add(new String[]{"3", type, "预测推荐"});
        argsList.add(new String[]{"2", type, "中奖故事"});
        argsList.add(new String[]{"1", type, "新闻资讯"});
        // Only these two codes get the fourth tab. A DALETOU code, for example, yields three
        // arrays under keys "0" to "2" and three titles.
        if (lotteryType.equals(LotteryTypes.getCode(LotteryType.SHUANGSEQIU))
                || lotteryType.equals(LotteryTypes.getCode(LotteryType.FUCAI3D))
        ) {
            argsList.add(new String[]{"4", type, "选号技巧"});
            tabTitles = new String[]{"预测推荐", "中奖故事", "新闻资讯", "选号技巧"};
        } else {
            // tabTitles is static, so this shorter array applies to every InfoFragment until a
            // four-tab type is built.
            tabTitles = new String[]{"预测推荐", "中奖故事", "新闻资讯"};
        }

        Bundle args = new Bundle();
        // The list index becomes the Bundle key, which is the same index createTabView looks up
        // for its tab.
        for (int index = 0; index < argsList.size(); index++) {
            String[] vals = argsList.get(index);
            String key = String.valueOf(index);
            args.putStringArray(key, vals);
        }

        return args;
    }

    @Override
    public String[] getTabNames() {
        return tabTitles;
    }

    @Override
    public View createTabView(ViewGroup container, int index) {
        Context context = container.getContext();
        NewsListView newsListView = new NewsListView(context);

        Bundle args = getArguments();
        String[] vals = args.getStringArray(String.valueOf(index));
        // vals[0] is parsed as an int, so a non-numeric category would throw NumberFormatException
        // when the tab is created.
        newsListView.setNews(Integer.valueOf(vals[0]), vals[1], vals[2]);

        newsListView.refresh();
        newsListView.setErrorHandler(null);

        return newsListView;
    }

    @Override
    public String getTabId() {
        return "news";
    }

    @Override
    public String getHeaderTitle() {
        return "预测" + " ● " + "技巧";
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }
}
