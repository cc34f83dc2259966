/*
 * Builds a static FAQ page. onCreateView turns the page menu into a feedback button, then creates
 * one expandable FaqItemView per question and answer pair, adding each to the container and to
 * items. onClick opens the Umeng feedback screen for the menu button and starts LoginActivity for
 * my_profile_button. The ScrollHandler made last calls scrollToView on pendingView when it
 * receives message 0.
 */
package com.pelmebex.common.lottery;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.FaqItemView;

import java.util.ArrayList;

public class FaqFragment extends BaseFragment implements OnClickListener {
	public final int initialOffset = 0;
	LinearLayout questionContainer;
	/**
	 * Every FaqItemView from onCreateView, in question order; the raw ArrayList returns entries as
	 * Object.
	 */
	ArrayList items;
	ScrollView scrollView;
	/**
	 * Target for ScrollHandler's message 0; scrolling is skipped while it is null.
	 */
	View pendingView;
	/**
	 * Icons loaded once in onCreateView and shared by every FaqItemView.
	 */
	Drawable expandIcon;
	Drawable collapseIcon;
	private Handler scrollHandler;

	public FaqFragment() {
		items = new ArrayList();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_faq_layout,
				container, false);
		initTitleBar(v, "常见问题解答");
		// page_menu from the layout is repurposed as a visible feedback button.
		final TextView menuView = (TextView) v.findViewById(R.id.page_menu);
		menuView.setOnClickListener(this);
		menuView.setText(" 意见反馈 ");
		menuView
				.setBackgroundResource(R.drawable.selector_rounded_rectangle_blue_btn8);
		menuView.setVisibility(View.VISIBLE);
		scrollView = (ScrollView) v.findViewById(R.id.scroll_view);
		scrollView.setSmoothScrollingEnabled(true);
		questionContainer = (LinearLayout) v.findViewById(R.id.questions);
		questionContainer.setOnClickListener(this);
		// Questions and answers are paired by index. Keep both lists the same length and order.
		final ArrayList<String> questions = new ArrayList<String>();
		final ArrayList<String> answers = new ArrayList<String>();
		questions.add(
				" 1. 如何购买彩票？");
		answers.add(
				"目前国家已暂停网络购彩，恢复时间尚未通知，只能在线下的彩票站进行投注。我们会一直关注最新动态，及时通知相关信息。");
		questions.add(
				" 2. 我怎么发布预测文章？");
		answers.add(
				"到“预测排行榜”页面，底部点选“旺彩社区”里面，点击右上角的“发布”按钮即可。");
		questions.add(" 3. 看不到开奖号码怎么办？");
		answers.add("请检查您的网络是否畅通，如果已联网仍无法查看号码，请升级安装本应用的最新版本。");
		questions.add(
				" 4. 在哪里可以查看自选号码的DNA？");
		answers.add(
				"到工具箱页面，点击“号码DNA”即可。也可以在选号过滤页面，选择号码后进行过滤，然后在过滤结果页面点击“DNA”按钮进行查看。");
		questions.add(
				" 5. 预测排行榜的收费专家的预测号码什么时间可以查看？");
		answers.add(
				"开奖前30分钟即可提前查看所有收费专家和免费专家本期的所有预测号码。");
		questions.add(
				" 6. 如何看开奖直播？");
		answers.add(
				"到工具箱页面点击“开奖直播”即可。您也可以到开奖公告中点击“开奖直播”进行查看。");
		questions.add(
				" 7. 走势图为什么不能横屏？");
		answers.add(
				"目前走势图的横竖屏是由您的手机系统旋转固定来决定，您可以打开手机旋转后重试。(点击走势图右上角可以设置强制横屏、是否能够双指缩放、显示遗漏数据等等)。");
		questions.add(
				" 8. 没有支付宝如何看专家的预测号？");
		answers.add(
				"可以联系官方客服的QQ123456789，使用微信支付或银行卡等方式进行支付。");
		questions.add(
				" 9. 如何知道彩友们都买了哪个号码？");
		answers.add(
				"到工具箱页面点选投注倾向即可。(购买数据来自彩友的投注购彩，我们的数据可能会存在统计延迟甚至无数据的情况)。");
		questions.add(
				"10. 如何知道我选的号码是否与开奖号码重合？我选的号码中过几等奖？");
		answers.add(
				"到工具箱页面点选历史开奖即可。");
		questions.add(
				"11. 如何批量删除号码库的号码？");
		answers.add(
				"到个人中心页面点选我的号码库(或者到选号过滤页面，点击右上角的我的号码库)，在号码库页面，长按浅绿色的标题行就会出现弹框，点击确定即可。");
		questions.add(
				"12. 我还有其他问题怎么办？");
		answers.add(
				"可以点击“意见反馈”给我们反馈您的问题；也可以联系我们的客服(QQ123456789)进行一对一服务。\n双色球应用是我们推出的强大的彩票购彩分析工具，我们立志为广大彩友提供最好的服务和最全最有用的信息数据，帮助大家早日中得超级大奖、享受购彩！\n欢迎到应用商店给我们好评来支持我们，我们会尽最大的努力做得更好！\n");
		expandIcon = getResources().getDrawable(R.drawable.ic_question_expander);
		collapseIcon = getResources().getDrawable(R.drawable.ic_question_collapser);
		// The bound uses questions only, so answers must hold at least as many entries or
		// answers.get throws IndexOutOfBoundsException.
		for (int i = 0; i != questions.size(); ++i) {
			final FaqItemView faqItemView = new FaqItemView(getActivity(), expandIcon,
					collapseIcon, questions.get(i),
					answers.get(i), true, true);
			questionContainer.addView(faqItemView);
			items.add(faqItemView);
		}
		createHandler();
		return v;
	}

	private void createHandler() {
		// Created after the items exist; the handler keeps this fragment so it can read
		// pendingView and call scrollToView.
		scrollHandler = new ScrollHandler(this);
	}

	// Scrolls far enough to reveal the view's bottom, but never past its top.
	void scrollToView(final View v) {
		// Example: a view with top 300 and bottom 900 in a 700-tall ScrollView gives overflow 200,
		// which is below 300, so it scrolls by 200. With bottom 1200 the overflow is 500 and is
		// capped at the top, 300.
		final int overflow = v.getBottom() - scrollView.getHeight();
		// No scroll when the view already fits (overflow <= 0) or starts at the very top.
		if (overflow > 0 && v.getTop() > 0) {
			int scroll = overflow;
			if (overflow > v.getTop()) {
				scroll = v.getTop();
			}
			scrollView.smoothScrollBy(0, scroll);
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.my_profile_button:
			LoginActivity.start(getActivity(), null);
			break;
		case R.id.page_menu:
			// A new FeedbackAgent is built on each tap from the clicked view's context, and its
			// feedback activity is opened.
			final com.umeng.fb.FeedbackAgent agent = new com.umeng.fb.FeedbackAgent(v
					.getContext());
			agent.startFeedbackActivity();
			break;
		default:
			break;
		}
	}
}
