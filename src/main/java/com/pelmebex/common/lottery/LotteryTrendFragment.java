/*
 * Shows a list of lottery types, each with buttons for its trend charts, and opens the chosen
 * chart. The lottery types travel as enum name strings under "types": createArguments writes them
 * and onCreateView turns them back into LotteryType values for TrendAdapter. A button click goes
 * from TrendItemClickListener to openTrendWithTip. The first time a request name is used, that
 * method shows a description dialog, and TrendDismissListener calls openTrend when the dialog
 * closes. openTrend stores the type in the TrendConfig singleton, which WinDistributionActivity is
 * then started against.
 */
package com.pelmebex.common.lottery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.navigation.router.ActivityRouter;

import com.pelmebex.common.R;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.trend.TrendConfig;
import com.pelmebex.common.trend.TrendRequest;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;

public class LotteryTrendFragment extends BaseFragment {

	/**
	 * Starts the routed activity that hosts this fragment, so the arguments must come from
	 * createArguments.
	 */
	public static final void show(Context context, LotteryType[] lotterys) {
		ActivityRouter.start(context, LotteryTrendFragment.class, createArguments(lotterys));
	}

	/**
	 * Stores each constant's name() rather than the enum itself, so the Bundle holds only strings.
	 * An empty array gives an empty list and an empty screen.
	 */
	public static final Bundle createArguments(LotteryType[] lotterys) {
		final Bundle args = new Bundle();
		final ArrayList<String> types = new ArrayList<String>(lotterys.length);
		for (LotteryType type : lotterys) {
			types.add(type.name());
		}
		args.putStringArrayList("types", types);
		return args;
	}

	/**
	 * The candidate array is passed through AppUtils.filterArray and the result is cast back. If
	 * the returned array is not a LotteryType[] at runtime, the cast fails while the class
	 * initializes. Every entry in this candidate list also appears in the ALL_TYPES candidate
	 * list.
	 */
	public static final LotteryType[] SIMPLE_TYPES = (LotteryType[]) AppUtils.filterArray(new LotteryType[] {
			LotteryType.SHUANGSEQIU, LotteryType.DALETOU,
			LotteryType.FUCAI3D, LotteryType.FUCAI3DSHIJIHAO, LotteryType.XIN3D,
			LotteryType.QILECAI,
			LotteryType.PAILIE3, LotteryType.PAILIE5,
			LotteryType.QIXINGCAI,
			LotteryType.FUCAI15XUAN5, LotteryType.DONGFANG6JIA1,
			LotteryType.BEIJINGTICAI33XUAN7, LotteryType.SHANGHAITIANTIANCAIXUAN4,
			LotteryType.ZHEJIANG20XUAN5,
			LotteryType.GUANGDONG36XUAN7, 
			LotteryType.GUNAGDONG26XUAN5, LotteryType.ZHEJIANGTICAI6JIA1,
			});

	/**
	 * Full candidate list, treated the same way as SIMPLE_TYPES: filtered by AppUtils.filterArray
	 * and cast to LotteryType[].
	 */
	public static final LotteryType[] ALL_TYPES = (LotteryType[]) AppUtils.filterArray(new LotteryType[] {
			LotteryType.SHUANGSEQIU, LotteryType.DALETOU,
			LotteryType.FUCAI3D, LotteryType.FUCAI3DSHIJIHAO, LotteryType.XIN3D,
			LotteryType.QILECAI,
			LotteryType.PAILIE3, LotteryType.PAILIE5,
			LotteryType.QIXINGCAI,
			LotteryType.FUCAI15XUAN5, LotteryType.DONGFANG6JIA1,
			LotteryType.BEIJINGTICAI33XUAN7, LotteryType.SHANGHAITIANTIANCAIXUAN4,
			LotteryType.ZHEJIANG20XUAN5, LotteryType.JIANGSUTICAI7WEISHU, LotteryType.ZHEJIANGTICAI6JIA1,
			LotteryType.FUJIAN36XUAN7, LotteryType.FUJIAN22XUAN5,
			LotteryType.FUJIAN31XUAN7, LotteryType.GUANGDONG36XUAN7,
			LotteryType.GUNAGDONG26XUAN5, LotteryType.GUANGDONGHAOCAI1, LotteryType.SHENZHENFENGCAI,
			LotteryType.GUANGXISHUANGCAI, LotteryType.HEILONGJIANG6JIA1, LotteryType.HEILONGJIANG22XUAN5,
			LotteryType.HEILONGJIANG36XUAN7, LotteryType.HEILONGJIANGP62, LotteryType.LIAONING35XUAN7,
			LotteryType.YANZHAOFENG20XUAN5, LotteryType.YANZHAOFENGPAILIE7, LotteryType.YANZHAOFENGPAILIE5,
			LotteryType.ZHONGYUANFENG22XUAN5, LotteryType.CHUTIANFENG22XUAN5, LotteryType.QILUFENG23XUAN5,
			LotteryType.YUNNANTIANTIANLE, LotteryType.XINJIANG25XUAN7, LotteryType.XINJIANG35XUAN7, LotteryType.XINJIANG18XUAN7,
			LotteryType.ANHUI25XUAN5, LotteryType.HAINAN4JIA1,
			LotteryType.CHONGQINGSHISHICAI, LotteryType.CHONGQING11XUAN5, LotteryType.CHONGQINGNONGCHANG,
			LotteryType.SHANGHAI11XUAN5, LotteryType.JIANGXI11XUAN5, LotteryType.JIANGXISHISHILE,
			LotteryType.CAI11YUNDUOJIN, LotteryType.SHANDONGQUNYINGHUI, LotteryType.YONGTANDUOJIN,
			LotteryType.GUANGDONG11XUAN5, LotteryType.GUANGDONGKUAILESHIFEN, LotteryType.GUANGXIKUAILESHIFEN,
			LotteryType.GUANGXIKUAI3, LotteryType.HUNANKUAILESHIFEN, LotteryType.HAINAN8XUAN3, LotteryType.JILINXINKUAI3,
			LotteryType.JIANGSULAOKUAI3});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns this view and the container attaches
		// it.
		final View rootView = inflater.inflate(
				R.layout.common_lottery_trend_view, container, false);
		initTitleBar(rootView, "彩票走势图");

		// A missing "types" entry returns null, and the loop below then throws a
		// NullPointerException, so callers must supply the arguments.
		final ArrayList<String> typeList = getArguments().getStringArrayList("types");
		ArrayList ts = new ArrayList();
		for (String t : typeList) {
			// valueOf throws IllegalArgumentException for a stored name that no longer matches a
			// constant, for example after a constant is renamed.
			ts.add(LotteryType.valueOf(t));
		}

		// The list is raw; TrendAdapter casts each element back to LotteryType.
		TrendAdapter adapter = new TrendAdapter(this, ts);

		ListView mListView = (ListView) rootView
				.findViewById(R.id.common_content);
		mListView.setAdapter(adapter);
		return rootView;
	}

	// 打开走势图 如果展示窗口没有显示过
	public void openTrendWithTip(LotteryType type, TrendRequest item, String gameName) {
		// The key depends only on the request name, so lottery types that share a request name
		// also share one "already shown" flag. A name "X" gives "key_trend_list_des_prefix_X".
		String key = "key_trend_list_des_prefix_" + item.name;

		boolean showed = PreferenceHelper.getInstance().getBoolean(key, false);
		if (!showed) {
			// The description comes from TrendConfig's current trend info, not from the item
			// passed in. Dismissing the dialog, not the "知道啦" button alone, triggers openTrend.
			MessageDialog2.showDialog(getActivity(), item.name,
					LotteryTypes.getDescription(TrendConfig.getInstance().getTrendInfo().id), "知道啦", true)
					.setOnDismissListener(new TrendDismissListener(this, type,
							gameName));
			// The flag is written as soon as the dialog is shown, so the tip never appears again
			// even if the chart is not reached.
			PreferenceHelper.getInstance().putBoolean(key, true);
		} else {
			// Once the tip has been seen, the chart opens at once with no dialog.
			openTrend(type, gameName);
		}

	}

	public void openTrend(LotteryType type, String gameName) {
		// gameName arrives as "<group title>-<request name>    ", built in TrendItemClickListener.
		EventLogger.logEventWithParams("ZOUSHITU_MINGCHENG",
				"title", gameName, getActivity());

		// The type must be in the shared TrendConfig before the activity starts, because only the
		// singleton carries it; the arguments passed are null.
		TrendConfig.getInstance().setLotteryType(type);

		ActivityRouter.start(getActivity(), WinDistributionActivity.class, null);

	}

}
