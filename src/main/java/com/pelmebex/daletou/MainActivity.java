/*
 * The home screen for this lottery type. onCreate inflates the layout, finds each button and game
 * tile, registers this activity as their shared click listener, hides the sports-related blocks
 * and then starts an update check. onClick maps the clicked view's id to a destination: a class or
 * spec started through ActivityRouter, a page opened in WebViewFragment, or a LotteryUrls helper.
 * It also records a label for that destination. Any click that does not return early then logs one
 * event with that label, so a new button needs both an id branch in onClick and a
 * setOnClickListener call in onCreate.
 */
package com.pelmebex.daletou;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.navigation.router.ActivityRouter;
import app.fragment.host.recommend.AppRecommendFragment;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.MoreFragment;
import com.pelmebex.common.lottery.CommentTabFragment;
import com.pelmebex.common.lottery.InfoFragment;
import com.pelmebex.common.lottery.LotterySchoolFragment;
import com.pelmebex.common.lottery.LotteryTrendFragment;
import com.pelmebex.common.lottery.MineFragment;
import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.common.fragment.NumberFilterFragment;
import com.pelmebex.common.fragment.NumberLibraryFragment;
import com.pelmebex.common.fragment.PredictionFragment;
import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.web.LotteryUrls;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.api.TrendPagerAdapter;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.stats.StatsActivity;
import com.pelmebex.core.stats.UpdateManager;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.lottery.LotteryType;
import com.pelmebex.rank.RankFragment;

public class MainActivity extends StatsActivity implements View.OnClickListener {
	/**
	 * Holds the view with id number_library_btn; several fields here hold views whose ids read
	 * differently from the field name, so check onCreate for each binding.
	 */
	private TextView historyCompareButton;
	private TextView rankButton;

	private TextView predictButton;
	private TextView betTendencyButton;
	private TextView numberDnaButton;
	private TextView drawNoticeButton;
	private TextView prizeCalcButton;
	private TextView newsButton;
	private TextView trendButton;
	private TextView filterButton;

	private TextView numberLibraryButton;
	private TextView appRecommendButton;
	private TextView schoolButton;
	private TextView communityButton;
	private TextView ssqButton;
	private TextView shopButton;
	private TextView groupBuyButton;
	private TextView provinceRewardButton;
	private TextView horoscopeButton;
	private TextView numberQueryButton;

	private ScrollView scrollView;

	private LinearLayout ssqBlock;
	private LinearLayout sportsBlock;

	private LinearLayout ssqContainer;
	private NumsView ssqNums;

	private LinearLayout fc3dContainer;
	private NumsView fc3dNums;

	private LinearLayout pl3Container;
	private NumsView pl3Nums;

	private LinearLayout pl5Container;
	private NumsView pl5Nums;

	private LinearLayout qxcContainer;
	private NumsView qxcNums;

	private LinearLayout qlcContainer;
	private NumsView qlcNums;

	private TextView basketballButton;
	private TextView footballButton;
	private TextView sfcButton;
	private TextView r9Button;

	/**
	 * Bound to history_compare_btn, which opens MineFragment; settingsButton below is bound to
	 * rank_btn, which opens MoreFragment.
	 */
	private TextView userCenterButton;
	private TextView settingsButton;

	@Override
	public void onClick(View v) {
		// 记录按钮的点击事件
		String tap = ""; // 用于记录点击事件

		int buttonId = v.getId();
		if (buttonId == R.id.history_compare_btn) {
			tap = "个人中心";
			Bundle bundle = new Bundle();
			// These three flags reach MineFragment as its arguments.
			bundle.putBoolean("ik_need_goto_login", true);
			bundle.putBoolean("ik_need_btn_back", true);
			bundle.putBoolean("ik_need_btn_more", false);
			ActivityRouter.start(this, MineFragment.class, bundle);

		} else if (buttonId == R.id.rank_btn) {
			tap = "更多-设置";
			ActivityRouter.start(this, MoreFragment.class, null);

			// Called right after the start so that the custom slide-in and hold animations apply
			// to this transition.
			overridePendingTransition(R.anim.sliding_in,
					R.anim.hold_activity_from_paused);

		} else if (buttonId == R.id.predict_btn) {
			tap = "预测推荐";
			ActivityRouter.start(this, PredictionFragment.class, null);
		} else if (buttonId == R.id.bet_tendency_btn) {
			// Builds a WebViewFragment spec with the bet-tendency URL for this lottery's code and
			// hands it to the router, unlike the title-and-URL launch helper used in other
			// branches.
			ActivityRouter.start(this, WebViewFragment.newInstance(LotteryUrls.getBetTendencyUrl(LotteryTypes
					.getCode(LotteryType.DALETOU))
			, "投注倾向", true, true, true, false));
			tap = "投注倾向";

		} else if (buttonId == R.id.number_dna_btn) {
			tap = "号码DNA";
			// Opens through LotteryUrls directly, passing an empty string and false, without going
			// through WebViewFragment.launch.
			LotteryUrls.openNumberDna(LotteryTypes.getCode(LotteryType.DALETOU), "", false, this);
		} else if (buttonId == R.id.draw_notice_btn) {
			tap = "开奖公告";
			// TrendPagerAdapter is passed to the router as the class to host, like the fragment
			// classes in the other branches.
			ActivityRouter.start(this, TrendPagerAdapter.class, null);

		} else if (buttonId == R.id.prize_calc_btn) {
			tap = "奖金计算器";
			WebViewFragment.launch("奖金计算器", LotteryUrls.getPrizeCalculatorUrl(), this);
		} else if (buttonId == R.id.news_btn) {
			tap = "新闻资讯";
			ActivityRouter.start(this, InfoFragment.class,
					InfoFragment.buildArgs(LotteryTypes.getCode(LotteryType.DALETOU)));
		} else if (buttonId == R.id.trend_btn) {
			tap = "走势图";
			LotteryTrendFragment.show(this, new LotteryType[] { LotteryType.DALETOU });
		} else if (buttonId == R.id.number_filter_btn) {
			tap = "选号过滤";
			// Uses the filter code of AppInfo.lotteryType, the globally configured type, while the
			// neighbouring branches pass LotteryType.DALETOU directly.
			ActivityRouter.start(this, NumberFilterFragment.createSpec(this,
					LotteryTypes.getFilterCode(AppInfo.lotteryType), true, false));

		} else if (buttonId == R.id.number_library_btn) {
			tap = "号码历史开奖对比";
			// The URL is the configured base URL joined with diff.html, so it follows AppConfig
			// rather than a fixed host.
			WebViewFragment.launch("号码历史开奖对比",
					AppUtils.joinUrl(new String[] { AppConfig.getInstance().baseUrl, "diff.html" }),
					this);
		} else if (buttonId == R.id.rank_index_btn) {
			tap = "预测排行";
			ActivityRouter.start(this, RankFragment.class, null);
		} else if (buttonId == R.id.lottery_library_btn) {
			tap = "号码库";
			ActivityRouter.start(this, NumberLibraryFragment.class, null);
		} else if (buttonId == R.id.app_recomend_btn) {
			tap = "应用推荐";
			ActivityRouter.start(this, AppRecommendFragment.class, null);
		} else if (buttonId == R.id.school_btn) {
			tap = "彩票学堂";
			ActivityRouter.start(this, LotterySchoolFragment.class, null);
		} else if (buttonId == R.id.ssq_btn) {
			// Reached only through ssqButton, which onCreate hides; the ssq_plus_layout tile below
			// opens the same page with the same label.
			tap = "双色球";
			WebViewFragment.launch(
					"双色球",
					"http://3g.iletou.com/ssq/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.quser_group_btn) {
			tap = "合买大厅";
			WebViewFragment
					.launch("合买大厅",
							"http://3g.iletou.com/ssq/hmlist.do?partnerId=YOUR_GROUP_BUY_PARTNER_ID", this);
		} else if (buttonId == R.id.group_buy_btn) {
			tap = "彩民社区";
			ActivityRouter.start(this, CommentTabFragment.class, null);
		} else if (buttonId == R.id.ssq_plus_layout) {
			tap = "双色球";
			WebViewFragment.launch(
					"双色球",
					"http://3g.iletou.com/ssq/?partnerId=YOUR_PARTNER_ID",
					this);
		} else if (buttonId == R.id.fc3d_layout) {
			// Each game tile opens its page in WebViewFragment, titled with the game's name, and
			// that name is also the logged label.
			tap = "福彩3D";
			WebViewFragment
					.launch("福彩3D",
							"http://3g.iletou.com/d3/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.pl3_layout) {
			tap = "排列三";
			WebViewFragment
					.launch("排列三",
							"http://3g.iletou.com/pl3/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.pl5_layout) {
			tap = "排列五";
			WebViewFragment
					.launch("排列五",
							"http://3g.iletou.com/pl5/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.qxc_layout) {
			tap = "七星彩";
			WebViewFragment
					.launch("七星彩",
							"http://3g.iletou.com/qxc/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.qlc_layout) {
			tap = "七乐彩";
			WebViewFragment
					.launch("七乐彩",
							"http://3g.iletou.com/qlc/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.basketball_plus_layout) {
			tap = "竞彩篮球";
			WebViewFragment
					.launch("竞彩篮球",
							"http://3g.iletou.com/jclq/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.football_plus_layout) {
			tap = "竞彩足球";
			WebViewFragment
					.launch("竞彩足球",
							"http://3g.iletou.com/jczq/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.sfc_plus_layout) {
			tap = "胜负彩";
			WebViewFragment
					.launch("胜负彩",
							"http://3g.iletou.com/sfc/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.r9_plus_layout) {
			tap = "任选九场";
			WebViewFragment
					.launch("任选九场",
							"http://3g.iletou.com/sfc/r9c/?partnerId=YOUR_PARTNER_ID", this);
		} else if (buttonId == R.id.horoscope_btn) {
			// The logged label differs from the page title passed to launch here.
			tap = "彩票店";
			WebViewFragment.launch("身边彩票店",
					"http://icaipiao123.com/lbs.html", this);

		} else if (buttonId == R.id.horoscope2_btn) {
			tap = "星座运势";
			WebViewFragment.launch("星座运势",
					"http://www.ixingyan.com/special/wangcai/index.html", this);

		} else if (buttonId == R.id.number_query_btn) {
			tap = "各省派奖";
			// The host is read from AppConfig at click time, so a changed configuration takes
			// effect on the next tap.
			WebViewFragment.launch("各省派奖",
					"http://"+ AppConfig.getInstance().host +"/static/shuangseqiu_provide_win.html", this);

		} else if (buttonId == R.id.number_query2_btn) {
			// Without a logged-in user this opens LoginActivity with request value 2 and returns
			// before the event is logged, so the attempt is not recorded.
			if (!User.isLoggedIn()) {
				LoginActivity.start(this, 2);
				return;
			}

			// The URL comes from ApiClient.buildWebLoginUrl for the given path, and both extras
			// are set to true on the resulting spec before it is started.
			ActivityRouter.start(
					this,
					WebViewFragment
							.newInstance(ApiClient.getInstance().buildWebLoginUrl(
									"/static/search_number.html"), "加载中...",
									true, true, true, false)
							.putExtra("ksenfp_c0032_", true)
							.putExtra("KUWTAST_c0032_", true));
			tap = "号码查询大师";
		}
		// Logged under a fixed event name and key, with the branch's label as the value; where a
		// branch sets its label makes no difference, because logging happens only here.
		EventLogger.logEventWithParams("WCSSQ_INDEX", "dlt_index", tap, v.getContext());
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set first, because every findViewById below reads from it and each
		// result is dereferenced right away.
		setContentView(R.layout.activity_dlt_main);

		// history_compare_btn and rank_btn are bound separately from the grid of feature buttons
		// that follows.
		userCenterButton = (TextView) findViewById(R.id.history_compare_btn);
		userCenterButton.setOnClickListener(this);

		settingsButton = (TextView) findViewById(R.id.rank_btn);
		settingsButton.setOnClickListener(this);

		predictButton = (TextView) findViewById(R.id.predict_btn);
		betTendencyButton = (TextView) findViewById(R.id.bet_tendency_btn);
		numberDnaButton = (TextView) findViewById(R.id.number_dna_btn);
		drawNoticeButton = (TextView) findViewById(R.id.draw_notice_btn);
		prizeCalcButton = (TextView) findViewById(R.id.prize_calc_btn);
		newsButton = (TextView) findViewById(R.id.news_btn);
		trendButton = (TextView) findViewById(R.id.trend_btn);
		filterButton = (TextView) findViewById(R.id.number_filter_btn);
		historyCompareButton = (TextView) findViewById(R.id.number_library_btn);
		rankButton = (TextView) findViewById(R.id.rank_index_btn);
		numberLibraryButton = (TextView) findViewById(R.id.lottery_library_btn);
		appRecommendButton = (TextView) findViewById(R.id.app_recomend_btn);
		schoolButton = (TextView) findViewById(R.id.school_btn);
		ssqButton = (TextView) findViewById(R.id.ssq_btn);
		communityButton = (TextView) findViewById(R.id.group_buy_btn);
		groupBuyButton = (TextView) findViewById(R.id.quser_group_btn);
		shopButton = (TextView) findViewById(R.id.horoscope_btn);
		provinceRewardButton = (TextView) findViewById(R.id.number_query_btn);
		horoscopeButton = (TextView) findViewById(R.id.horoscope2_btn);
		numberQueryButton = (TextView) findViewById(R.id.number_query2_btn);

		// All these buttons share this activity as their listener; onClick tells them apart by
		// view id.
		predictButton.setOnClickListener(this);
		betTendencyButton.setOnClickListener(this);
		numberDnaButton.setOnClickListener(this);
		drawNoticeButton.setOnClickListener(this);
		prizeCalcButton.setOnClickListener(this);
		newsButton.setOnClickListener(this);
		trendButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		historyCompareButton.setOnClickListener(this);
		rankButton.setOnClickListener(this);
		numberLibraryButton.setOnClickListener(this);
		appRecommendButton.setOnClickListener(this);
		schoolButton.setOnClickListener(this);
		ssqButton.setOnClickListener(this);
		communityButton.setOnClickListener(this);
		groupBuyButton.setOnClickListener(this);
		shopButton.setOnClickListener(this);
		provinceRewardButton.setOnClickListener(this);
		horoscopeButton.setOnClickListener(this);
		numberQueryButton.setOnClickListener(this);

		ssqBlock = (LinearLayout) findViewById(R.id.number_block);
		
		// Each game tile is a LinearLayout that is clickable as a whole and is dispatched by its
		// layout id in onClick; its NumsView is looked up alongside it.
		ssqContainer = (LinearLayout) findViewById(R.id.ssq_plus_layout);
		ssqContainer.setOnClickListener(this);
		ssqNums = (NumsView) findViewById(R.id.ssq_nums);
		
		fc3dContainer = (LinearLayout) findViewById(R.id.fc3d_layout);
		fc3dContainer.setOnClickListener(this);
		fc3dNums = (NumsView) findViewById(R.id.fc3d_nums);
		
		pl3Container = (LinearLayout) findViewById(R.id.pl3_layout);
		pl3Container.setOnClickListener(this);
		pl3Nums = (NumsView) findViewById(R.id.pl3_nums);
		
		pl5Container = (LinearLayout) findViewById(R.id.pl5_layout);
		pl5Container.setOnClickListener(this);
		pl5Nums = (NumsView) findViewById(R.id.pl5_nums);
		
		qxcContainer = (LinearLayout) findViewById(R.id.qxc_layout);
		qxcContainer.setOnClickListener(this);
		qxcNums = (NumsView) findViewById(R.id.qxc_nums);
		
		qlcContainer = (LinearLayout) findViewById(R.id.qlc_layout);
		qlcContainer.setOnClickListener(this);
		qlcNums = (NumsView) findViewById(R.id.qlc_nums);

		sportsBlock = (LinearLayout) findViewById(R.id.sports_block);

		// The four sports entries are TextViews even though their ids end in _layout.
		basketballButton = (TextView) findViewById(R.id.basketball_plus_layout);
		footballButton = (TextView) findViewById(R.id.football_plus_layout);
		sfcButton = (TextView) findViewById(R.id.sfc_plus_layout);
		r9Button = (TextView) findViewById(R.id.r9_plus_layout);

		basketballButton.setOnClickListener(this);
		footballButton.setOnClickListener(this);
		sfcButton.setOnClickListener(this);
		r9Button.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.container_content_view);

		// The flag is set to false just before the test, so the else branch runs and hides the
		// number block, the sports block, and the ssq and group-buy buttons.
		AppInfo.sportsOpen = false;
		if (AppInfo.sportsOpen) {
			ssqBlock.setVisibility(View.VISIBLE);
			sportsBlock.setVisibility(View.VISIBLE);
			ssqButton.setVisibility(View.VISIBLE);
			groupBuyButton.setVisibility(View.VISIBLE);
		} else {
			ssqBlock.setVisibility(View.GONE);
			sportsBlock.setVisibility(View.GONE);
			ssqButton.setVisibility(View.GONE);
			groupBuyButton.setVisibility(View.GONE);
		}
		// Runs last, after every view is wired, and passes this activity to the update check.
		UpdateManager.getInstance().checkAppUpdate(this);
	}
}
