/*
 * Loads a paged feed of comments through ApiClient and binds each one to a recycled list row with
 * its replies, prediction numbers, images and an optional banner. refresh sends the request with
 * type, filterValue, lastId, issueId and the display flags. onSuccess turns the data array into
 * CommentItem objects, attaches banners, stores the paging cursor and appends the page. The row
 * listeners in this package hold this adapter, call back into openComment, openCommentPage,
 * renderReplies and showReplyCount, and read context and replyLayout.
 */
package com.pelmebex.common.comment;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.common.lottery.WebFragment;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.common.web.LotteryUrls;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.DateUtils;
import com.pelmebex.core.model.Topic;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.ImgsBlock;
import com.pelmebex.core.view.LoadingDialog;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;
import com.pelmebex.rank.model.BannerItem;
import app.navigation.router.ActivityRouter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentAdapter extends BaseListAdapter implements ResponseCallback {

	private HashMap extras = new HashMap();
	/**
	 * Paging cursor sent with each request: empty asks for the first page, otherwise it holds the
	 * last item's id or updateTime, depending on type.
	 */
	private String lastId = "";
	/**
	 * Created lazily by refresh and reused; each response or load end dismisses it if it is
	 * showing.
	 */
	private LoadingDialog loadingDialog;
	private boolean showAds = false;
	private boolean showReplyBox = false;
	private String issueId = "";
	private String filterValue = "";
	/**
	 * Both stay null until bindViews; while either is null, updateEmptyState does nothing.
	 */
	private ListView listView;
	private TextView emptyView;
	/**
	 * Counts banners handed out over all pages, so the rotation continues where the previous page
	 * stopped instead of restarting at the first banner.
	 */
	private int adIndex = 0;
	private ArrayList banners = new ArrayList();
	/**
	 * Chooses the cursor field in onSuccess: id uses item.id, up_time uses item.updateTime,
	 * anything else leaves the cursor empty.
	 */
	public String type = "";
	/**
	 * When false, renderReplies empties each reply area without adding replies.
	 */
	public boolean showItems = true;
	private boolean readOnly = false;
	/**
	 * Optional layout outside the rows; when it is set, each row's reply input hides it while
	 * focused.
	 */
	LinearLayout replyLayout;
	Context context;
	
	/**
	 * initBanners must run before refresh, because onSuccess indexes into banners. listView
	 * and emptyView are still unbound here, so the first response cannot toggle the empty view.
	 */
	public CommentAdapter(Context context, String type, String issueId) {
		this.context = context;
		this.issueId = issueId;
		this.type = type;
		initBanners();
		refresh();
	}
	
	/**
	 * Also stores showAds and showReplyBox, which this class only forwards to loadSocialList.
	 */
	public CommentAdapter(Context context, String type, String issueId, boolean showAds, boolean showReplyBox) {
		this.context = context;
		this.issueId = issueId;
		this.showAds = showAds;
		this.showReplyBox = showReplyBox;
		this.type = type;
		initBanners();
		refresh();
	}
	
	public CommentAdapter(Context context, String type, String issueId, boolean showAds, boolean showReplyBox, boolean readOnly) {
		this.context = context;
		this.issueId = issueId;
		this.showAds = showAds;
		this.showReplyBox = showReplyBox;
		this.type = type;
		this.readOnly = readOnly;
		initBanners();
		refresh();
	}
	
	/**
	 * Must be called for the empty view to react; a response that arrives earlier leaves both
	 * views untouched.
	 */
	public void bindViews(ListView listView, TextView emptyView) {
		this.listView = listView;
		this.emptyView = emptyView;
	}
	
	public void setReplyLayout(LinearLayout replyLayout) {
		this.replyLayout = replyLayout;
	}
	
	/**
	 * Builds the nine-entry rotation that onSuccess draws from; the order here is the order in
	 * which banners appear. The entries built with nums_search and support_dev carry the strings
	 * AdClickListener compares the action with.
	 */
	private void initBanners() {
		banners.add(new BannerItem(
				"邀请好友得旺彩币",
				"http://s1.lotteryhost.example" + "/static/guide_for_download/guide_for_exchange.html",
				"http://cdn.lotteryhost.example/banner_guide_invite_for_coin.jpg"));
		banners.add(new BannerItem(
				"号码DNA",
				"http://s1.lotteryhost.example" + "/api/v1/dna/shuangseqiu",
				"http://cdn.lotteryhost.example/banner_guide_dna.jpg"));
		banners.add(new BannerItem(
				"号码历史中奖对比",
				"http://s1.lotteryhost.example" + "/static/diff.html",
				"http://cdn.lotteryhost.example/banner_guide_open_history.jpg"));
		banners.add(new BannerItem(
				"开奖直播",
				"http://s1.lotteryhost.example" + "/static/live/shuangseqiu.html",
				"http://cdn.lotteryhost.example/banner_guide_kaijiangzhibo.jpg"));
		banners.add(new BannerItem(
				"投注倾向",
				"http://s1.lotteryhost.example" + "/api/v1/trend/table/shuangseqiu",
				"http://cdn.lotteryhost.example/banner_guide_touzhuqingxiang.jpg"));
		banners.add(new BannerItem(
				"号码概率统计",
				"http://api.lotteryhost.example/static/lottery/summary/summarylist.html",
				"http://cdn.lotteryhost.example/banner_guide_gailv.jpg"));
		banners.add(new BannerItem(
				"号码查询",
				"",
				"http://cdn.lotteryhost.example/banner_guide_search.jpg",
				true,
				"nums_search"));
		banners.add(new BannerItem(
				"支持开发者",
				"",
				"http://cdn.lotteryhost.example/banner_guide_supportdev.jpg",
				false,
				"support_dev"));
		banners.add(new BannerItem(
				"奖金计算",
				LotteryUrls.getPrizeCalculatorUrl(),
				"http://cdn.lotteryhost.example/banner_guide_jiangjinjisuan.jpg",
				false));
	}

	/**
	 * A null topic clears the filter; the cursor is then discarded because it was taken from the
	 * list under the old filter.
	 */
	public void onFilterChanged(Topic filter) {
		this.filterValue = (null == filter) ? "" : filter.id;
		resetPaging();
	}
	
	/**
	 * Clearing the cursor first means the next loadSocialList call asks for the first page.
	 */
	public void resetPaging() {
		lastId = "";
		reload();
	}
	
	/**
	 * Requests the page after lastId. Without a connection only an error is shown and no request
	 * goes out, so the dialog stays hidden.
	 */
	@Override
	public void refresh() {
		if(null == loadingDialog) {
			loadingDialog = LoadingDialog.create(context);
			loadingDialog.setCanceledOnTouchOutside(false);					
		}
		if(NetworkUtils.isNetworkConnected(context)) {
			// The blocking dialog appears only while the list is still empty, so loading a later
			// page does not cover rows already shown.
			if(false == loadingDialog.isShowing() && getCount() <= 0) {
				loadingDialog.show();
			}
			ApiClient.getInstance().loadSocialList(0, this, type, filterValue, lastId, issueId, showAds, showReplyBox, readOnly);		
		} else {
			AppUtils.showNetworkError(context);
		}
	}
	
	/**
	 * Rebuilds the reply area from scratch, because rows are recycled. When showItems is false,
	 * the area is only emptied.
	 */
	void renderReplies(final CommentItem item, final LinearLayout replyArea) {
		if(null == replyArea || null == item) {
			return;
		}
		replyArea.removeAllViews();
		if(false == showItems) {
			return;
		}
		LayoutInflater infl = LayoutInflater.from(context);
		for(int i = 0; i < item.replies.size(); i ++) {
			final ReplyItem replyItem = (ReplyItem) item.replies.get(i);
			LinearLayout convertView = (LinearLayout) infl.inflate(R.layout.comment_reply_item, null);
			// The separate name view is filled but hidden further down; the name is shown inside
			// the HTML line instead.
			AppUtils.setText(convertView.findViewById(R.id.user_name), DisplayUtil.ellipsize(replyItem.nickname, 5));
			TextView replyText = (TextView) convertView.findViewById(R.id.content_text);
			String nickName = "";
			if(replyItem.replyTo != null) {
				nickName = replyItem.replyTo.nickname;
			}
			String replyContent = ReplyItem.formatContent(replyItem.content);
			String displayText = " <b><font color='#0d53b1'>" + DisplayUtil.ellipsize(replyItem.nickname, 5) + "</font></b>: " + replyContent;
			// Without a replyTo nickname the line reads name, colon, content; with one, the second
			// format also names the addressee in the same blue before the content.
			if(false == TextUtils.isEmpty(nickName)) {
				displayText = " <b><font color='#0d53b1'>" + DisplayUtil.ellipsize(replyItem.nickname, 5) + "</font></b> 回复 <font color='#0d53b1'>" + nickName + "</font>: " + replyContent;
			}		
			AppUtils.setVisibility(View.GONE, convertView.findViewById(R.id.user_name));
			replyText.setText(Html.fromHtml(displayText));
			replyArea.addView(convertView);
		}
		// The area is hidden when the item has no replies, so an empty box takes no space.
		replyArea.setVisibility(item.replies.size() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Binds one comment into a row that may be recycled, so every view state and every listener is
	 * set on each call, not only when the row is inflated.
	 */
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if(null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
		}
		final CommentItem item = (CommentItem) getItem(position);
		final LinearLayout replyArea = (LinearLayout) convertView.findViewById(R.id.LinearLayout_replyArea);
		renderReplies(item, replyArea);
		final TextView replyCountText = (TextView) convertView.findViewById(R.id.more_reply_text);
		showReplyCount(replyCountText, item);
		
		final TextView replyCountCountText = (TextView) convertView.findViewById(R.id.likeNum);
		replyCountCountText.setText(item.replyCount + "");
		final EditText replyInputArea = (EditText) convertView.findViewById(R.id.EditText_replyInput);
		final LinearLayout addReplyLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout_addReply);
		// The open state lives on the item, so ReplyToggleListener and SubmitCallback can change
		// it and it survives row recycling.
		addReplyLayout.setVisibility(true == item.replyBoxOpen ? View.VISIBLE : View.GONE);
		
		// The focus listener is attached only when an external reply layout exists, because
		// FocusToggleListener uses it without a null check.
		if(null != replyLayout) {
			replyInputArea.setOnFocusChangeListener(new FocusToggleListener(this));
		}
		
		final TextView replyCommitButton = (TextView) convertView.findViewById(R.id.TextView_submittReply);
		replyCommitButton.setOnClickListener(new SubmitCommentListener(this, replyInputArea, addReplyLayout, replyCommitButton, item, replyCountCountText, replyArea, replyCountText));
		
		LinearLayout replybutton = (LinearLayout) convertView.findViewById(R.id.LinearLayout_replyBox);
		replybutton.setOnClickListener(new ReplyToggleListener(this, item, addReplyLayout, replyInputArea));	
		
		NetworkImageView avatar = (NetworkImageView) convertView.findViewById(R.id.img_avatar);
		// Setting the default image first keeps a recycled row from showing the previous author's
		// avatar while the new URL loads.
		avatar.setImageResource(R.drawable.avatar_default_1);
		avatar.setDefaultImageResId(R.drawable.avatar_default_1);
		avatar.setErrorImageResId(R.drawable.avatar_default_1);
		avatar.setImageUrl(item.avatarUrl);
		avatar.setNeedToCircle(true);
		avatar.setOnClickListener(new AvatarClickListener(this, item));
		AppUtils.setClickListener(convertView, R.id.desc_layout, new RowClickListener(this, item));
		
		AppUtils.setText(convertView.findViewById(R.id.user_name), item.nickname);
		// createTime is scaled by 1000 in long arithmetic, e.g. 90 becomes 90000.
		AppUtils.setText(convertView.findViewById(R.id.loose_text), DateUtils.formatTimeAgo(item.createTime * 1000L, "前")+ "发布");
		View identity = convertView.findViewById(R.id.status);
		// certifyType 1, 2 and 3 each pick a badge; 0 or below hides the badge and clears its
		// background.
		if(item.certifyType > 0) {
			identity.setVisibility(View.VISIBLE);
			if(item.certifyType == 1) {
				identity.setBackgroundResource(R.drawable.ic_certify_expert);
			} else if(item.certifyType == 2) {
				identity.setBackgroundResource(R.drawable.ic_certify_orgnization);
			} else if(item.certifyType == 3) {
				identity.setBackgroundResource(R.drawable.ic_certify_media);
			}
		} else {
			identity.setBackgroundResource(0);
			identity.setVisibility(View.GONE);
		}
		// The badge opens the author page with index 2 instead of the 0 used by avatar and row
		// taps.
		identity.setOnClickListener(new ForwardClickListener(this, item));
		((TextView) convertView.findViewById(R.id.content_text)).setText(AppUtils.buildContentText(CommentItem.formatContent(item.content), item.title));
		
		final ImageView likeButton = (ImageView) convertView.findViewById(R.id.img_like);
		likeButton.setSelected(item.liked);
		
		final TextView likeText = (TextView) convertView.findViewById(R.id.like_text);
		likeText.setTextColor(item.liked ? this.context.getResources().getColor(R.color.color_tips) : this.context.getResources().getColor(R.color.color_normal));
		likeText.setText(item.likeCount + "");
		final LinearLayout likeButtonLayout = (LinearLayout) convertView.findViewById(R.id.LinearLayout_like);
		
		likeButtonLayout.setOnClickListener(new LikeClickListener(this, likeButtonLayout, item, likeButton, likeText));
		convertView.setOnClickListener(new ItemClickListener(this, item));
		
		LinearLayout predictionBlock = (LinearLayout) convertView.findViewById(R.id.LinearLayout_comment_item_prediction);
		// The prediction views are filled only when a prediction exists; the block's visibility is
		// decided after this for both cases.
		if(null != item.prediction) {
			TextView predictionTitle = (TextView) predictionBlock.findViewById(R.id.TextView_comment_item_prediction_title);
			predictionTitle.setText(Html.fromHtml(item.prediction.title));
			
			LinearLayout predictionNumsArea = (LinearLayout) predictionBlock.findViewById(R.id.LinearLayout_comment_item_prediction_nums);
			TextView predictionDesc = (TextView) predictionBlock.findViewById(R.id.TextView_comment_item_prediction_desc);
			final TextView predictionMore = (TextView) predictionBlock.findViewById(R.id.title_latest);
			// An empty lockedText means the numbers are shown: each group becomes one NumsView,
			// each line's numbers are added as primary balls when isRed and secondary otherwise,
			// and each ball is marked hit if hitNumbers contains it.
			if(TextUtils.isEmpty(item.prediction.lockedText)) {
				predictionNumsArea.removeAllViews();
				int height = DisplayUtil.dpToPx(this.context, 48);
				for(int i=0; i<item.prediction.numberGroups.size(); i++) {
					ArrayList nums = ((NumberGroup) item.prediction.numberGroups.get(i)).lines;
					NumsView numsItem = new NumsView(this.context);
					numsItem.numberSize = 11;
					numsItem.spacingRatio = 1.85f;
					if(i > 0) {
						numsItem.setPadding(0, height, 0, 0);
					}
					for(int j=0; j<nums.size(); j++) {
						NumberLine ball = (NumberLine) nums.get(j);
						for(int k=0; k<ball.numbers.size(); k++) {
							if(ball.isRed) {
								numsItem.addBalls(new NumberBall[] {NumberBall.createPrimary(this.context, (String)ball.numbers.get(k), ball.hitNumbers.contains(ball.numbers.get(k)))});
							} else {
								numsItem.addBalls(new NumberBall[] {NumberBall.createSecondary(this.context, (String)ball.numbers.get(k), ball.hitNumbers.contains(ball.numbers.get(k)))});
							}
						}
					}
					numsItem.setAllNumbersClickable(false);
					predictionNumsArea.addView(numsItem);
				}
				
				predictionDesc.setText(Html.fromHtml(item.prediction.desc));
			} else {
				// Locked case: the numbers are cleared, lockedText replaces the description, and
				// the more button, visible only here, gets its listener.
				predictionNumsArea.removeAllViews();
				predictionDesc.setText(Html.fromHtml(item.prediction.lockedText));
				predictionMore.setOnClickListener(new PredictionClickListener(this, item));
			}
	
			predictionTitle.setVisibility(TextUtils.isEmpty(item.prediction.title) ? View.GONE : View.VISIBLE);
			predictionDesc.setVisibility((TextUtils.isEmpty(item.prediction.desc) && TextUtils.isEmpty(item.prediction.lockedText)) ? View.GONE : View.VISIBLE);
			predictionNumsArea.setVisibility(item.prediction.numberGroups.size() > 0 ? View.VISIBLE : View.GONE);
			predictionMore.setVisibility(TextUtils.isEmpty(item.prediction.lockedText) ? View.GONE : View.VISIBLE);
			predictionMore.setText("查看" + (item.prediction.isRecord ? "战绩" : "号码"));
		}
		
		// The block shows only for a prediction with number groups or locked text; a prediction
		// with a title but neither stays hidden.
		predictionBlock.setVisibility(((null != item.prediction) && (item.prediction.numberGroups.size() > 0 || false == TextUtils.isEmpty(item.prediction.lockedText))) ? View.VISIBLE : View.GONE);
		
		ImgsBlock imgs = (ImgsBlock) convertView.findViewById(R.id.ImgsBlock_comment_item);
		imgs.removeAllViews();
		imgs.clearItems();
		// The width in the image suffix depends on the count: one image 200, two 150, three 100,
		// none or four and more 80.
		imgs.imageSuffix = "?imageView2/2/w/80";
		if(item.images.size() == 1) {
			imgs.imageSuffix = "?imageView2/2/w/200";
		} else if(item.images.size() == 2) {
			imgs.imageSuffix = "?imageView2/2/w/150";
		} else if(item.images.size() == 3) {
			imgs.imageSuffix = "?imageView2/2/w/100";
		}
		imgs.setImages(item.images);
		imgs.setVisibility(imgs.getSubItems().size() > 0 ? View.VISIBLE: View.GONE);
		
		NetworkImageView adImg = (NetworkImageView) convertView.findViewById(R.id.NetworkImageView_ads);
		// Only items given a banner in onSuccess show the ad image; the others hide it, since a
		// recycled row may still show one.
		if(null != item.banner) {
			adImg.setVisibility(View.VISIBLE);
			adImg.setImageUrl(item.banner.imageUrl);
			adImg.setOnClickListener(new AdClickListener(this, item));
		} else {
			adImg.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	void openComment(CommentItem item) {
		openCommentPage(item, 0);
	}
	
	/**
	 * Logged-out users get the login screen with no follow-up route; otherwise the author's
	 * WebFragment opens with the given index, 0 from avatar and row taps and 2 from the badge.
	 */
	void openCommentPage(CommentItem item, int index) {
		if(false == User.isLoggedIn()) {
			LoginActivity.start(context, null);
		} else {
			ActivityRouter.start(context, WebFragment.class, WebFragment.buildArgs(item.userId, item.avatarUrl, item.nickname, false, index));
		}
	}
	
	/**
	 * An element that fails to parse is logged and skipped, but the loop index still counts it, so
	 * banner positions follow the array index rather than the number of kept items. A missing data
	 * array shows a network error and appends nothing.
	 */
	@Override
	public void onSuccess(int action, Object response) {
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		JSONObject jsonObject = (JSONObject) response;
		JSONArray array = jsonObject.optJSONArray("data");
		if(null != array) {
			ArrayList data = new ArrayList();
			for (int i = 0; i < array.length(); i++) {
				try {
					CommentItem item = CommentItem.fromJson(array.getJSONObject(i));					
					// every fifth comment carries the next banner in rotation
					if(i % 5 == 4) {
						// Example: with nine banners and adIndex at 10 this picks banner 1; a
						// 12-element page hands out banners at indices 4 and 9.
						item.banner = (BannerItem) banners.get(adIndex % banners.size());
						adIndex ++;
					}
					data.add(item);					
					// the last item's key is the cursor for the next page
					if(i == array.length() - 1) {
						// If the last element fails to parse, this is skipped and lastId keeps the
						// previous page's value.
						if(type.equals("id")) {
							this.lastId = item.id;
						} else if(type.equals("up_time")) {
							this.lastId = item.updateTime;	
						} else {
							this.lastId = "";
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			addItems(data);
		} else {
			AppUtils.showNetworkError(context);
		}
		updateEmptyState();
	}

	@Override
	public void onFailure(Object error) {
		AppUtils.showError(context, error);
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		updateEmptyState();
	}
	
	/**
	 * Extends the base adapter's load-end hook to also close the dialog and update the empty view.
	 */
	@Override
	protected void onLoadEnd() {
		super.onLoadEnd();
		if(null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		updateEmptyState();
	}
	
	/**
	 * The list itself is always made visible; only the empty view toggles, getting its fixed text
	 * when the adapter has no rows.
	 */
	private void updateEmptyState() {
		if(null != listView && null != emptyView) {
			emptyView.setVisibility(getCount() > 0 ? View.GONE : View.VISIBLE);
			if(getCount() <= 0) {
				emptyView.setText("未加载到数据\n( 点击可重新加载 )");
			}
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Three cases by replyCount: zero or below shows a fixed text, 1 to 5 a total, above 5 a
	 * longer count text with a right arrow, e.g. 7 gives the arrow form. The first two clear the
	 * drawable because the view may still hold the arrow from an earlier binding.
	 */
	void showReplyCount(TextView replyCountText, CommentItem item) {
		if(item.replyCount <= 0) {
			replyCountText.setText("还没评论,赶紧抢沙发!");				
			replyCountText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);				
		} else if(item.replyCount <= 5) {
			replyCountText.setText("共" + item.replyCount + "条评论");
			replyCountText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					null, null);
		} else {
			replyCountText.setText("查看全部" + item.replyCount + "条评论 ");
			replyCountText.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.ic_arrow_right_2), null);
		}
	}
}
