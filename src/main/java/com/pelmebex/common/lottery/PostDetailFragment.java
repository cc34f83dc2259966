/*
 * Shows one post with its comments, its prediction numbers and a follow button. onCreateView reads
 * the message id, requests the post and looks up the views. onSuccess parses the post, binds it in
 * bindPost, starts the follow check and starts the comment list. Many fields are package-private
 * because the helper listeners and callbacks in this package read and write them: the post, the
 * reply target, the like views and the comment input. Request codes route each ApiClient answer.
 * The follow button stays hidden and disabled until the follow check answers.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.comment.CommentItem;
import com.pelmebex.common.comment.NumberGroup;
import com.pelmebex.common.comment.NumberLine;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.DateUtils;
import com.pelmebex.core.view.ImgsBlock;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.core.view.NumberBall;
import com.pelmebex.core.view.NumsView;

import app.navigation.router.ActivityRouter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailFragment extends BaseFragment implements OnClickListener, ResponseCallback {

	/**
	 * Null until the detail answer is parsed. The listeners installed by bindPost read it without
	 * a null check, so they are only attached once it is set.
	 */
	CommentItem post;

	private NetworkImageView avatarView;
	private TextView timeText;
	private TextView contentText;
	private LinearLayout shareLayout;
	TextView replyCountText;
	private TextView nameText;
	TextView commentCountText;
	private View badgeView;
	private ImgsBlock imagesBlock;
	private TextView followButton;

	private ListView commentList;
	private LinearLayout headerView;
	private TextView emptyView;
	/**
	 * Receives this fragment; its item count decides whether refreshEmptyState shows the empty
	 * view.
	 */
	CommentAdapter commentAdapter;

	LinearLayout sendLayout;
	EditText commentInput;
	TextView replyHintText;

	LinearLayout likeLayout;
	TextView likeCountText;
	ImageView likeIcon;
	private TextView forwardText;

	// request codes for ApiClient callbacks
	private final int TYPE_DETAIL = 0;
	/**
	 * TYPE_CHECK_FOLLOW answers checkFollow, and TYPE_SET_FOLLOW answers setFollow in either
	 * direction.
	 */
	private final int TYPE_FOLLOW = 1;
	private final int TYPE_CHECK_FOLLOW = 2;
	private final int TYPE_SET_FOLLOW = 3;

	/**
	 * Set true only by a follow-check answer with status 0 and followed 1, and flipped only by a
	 * successful set answer. onClick sends its opposite to setFollow.
	 */
	private boolean followed = false;
	private View rootView;
	/**
	 * Filled from the arguments when a screen opens as a reply. replyId is sent with every posted
	 * comment, and ReplyClickListener and each sent comment reset both fields to "".
	 */
	String replyId = "";
	String replyName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.post_detail_fr_layout, container, false);

		initTitleBar(view, "动态详情");
		// getArguments() must be non-null, since the three keys are read without a check.
		String msgid = getArguments().getString("ik_msgid");
		String replyid = getArguments().getString("ik_comment_id");
		String replyname = getArguments().getString("ik_comment_name");
		
		// With no message id, the error dialog opens and the view returns before any request or
		// view lookup, so none of the view fields below are set.
		if (TextUtils.isEmpty(msgid)) {
			showLoadError();
			return view;
		}
		
		if (!TextUtils.isEmpty(replyid)) {
			replyId = replyid;
		}
		if (!TextUtils.isEmpty(replyname)) {
			replyName = replyname;
		}

		// onSuccess binds into views looked up below, so the result must not be delivered
		// synchronously from this call.
		ApiClient.getInstance().loadMessage(TYPE_DETAIL, this, msgid);
		showLoading();

		// The header is inflated without a parent and added to the list. Its views are therefore
		// found on headerView, while the input, follow and image views are found on the root
		// layout.
		headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.comment_header_layout, null);
		commentList = (ListView) view.findViewById(R.id.list_view);
		commentList.addHeaderView(headerView);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);

		commentAdapter = new CommentAdapter(this, getActivity());
		commentList.setAdapter(commentAdapter);

		avatarView = (NetworkImageView) headerView.findViewById(R.id.avatar_view);
		// The default avatar serves as the initial, error and placeholder image until bindPost
		// sets the author's URL.
		avatarView.setImageResource(R.drawable.default_avatar);
		avatarView.setErrorImageResId(R.drawable.default_avatar);
		avatarView.setDefaultImageResId(R.drawable.default_avatar);
		avatarView.setNeedToCircle(true);
		nameText = (TextView) headerView.findViewById(R.id.name_text);
		timeText = (TextView) headerView.findViewById(R.id.time_text);
		contentText = (TextView) headerView.findViewById(R.id.content_text);

		likeLayout = (LinearLayout) headerView.findViewById(R.id.like_layout);
		likeIcon = (ImageView) headerView.findViewById(R.id.like_icon);
		likeCountText = (TextView) headerView.findViewById(R.id.like_count_text);

		shareLayout = (LinearLayout) headerView.findViewById(R.id.share_layout);
		replyCountText = (TextView) headerView.findViewById(R.id.reply_count_text);
		commentCountText = (TextView) headerView.findViewById(R.id.comment_count_text);

		sendLayout = (LinearLayout) view.findViewById(R.id.send_layout);
		commentInput = (EditText) view.findViewById(R.id.comment_input);
		replyHintText = (TextView) view.findViewById(R.id.reply_hint_text);
		forwardText = (TextView) view.findViewById(R.id.forward_text);

		imagesBlock = (ImgsBlock) view.findViewById(R.id.images_block);
		badgeView = view.findViewById(R.id.badge_view);

		followButton = (TextView) view.findViewById(R.id.follow_button);
		// The follow button starts hidden and disabled; the TYPE_CHECK_FOLLOW answer shows it and
		// enables it.
		followButton.setBackgroundResource(R.drawable.txt_round_button);
		followButton.setVisibility(View.GONE);
		followButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		followButton.setText(" 加关注 ");
		followButton.setOnClickListener(this);
		followButton.setEnabled(false);

		rootView = view;
		return rootView;
	}

	/**
	 * Shared by the avatar, name and time listeners. Logged-out users are sent to login; otherwise
	 * the author's WebFragment opens with id, avatar, nickname and false.
	 */
	final void openProfile() {
		if (!User.isLoggedIn()) {
			LoginActivity.start(getActivity(), null);
			return;
		}
		ActivityRouter.start(getActivity(), WebFragment.class,
				WebFragment.buildArgs(post.userId, post.avatarUrl, post.nickname, false));
	}

	private void bindPost() {
		// A null post, as CommentItem.fromJson may return, opens the error dialog and binds
		// nothing.
		if (post == null) {
			showLoadError();
			return;
		}
		avatarView.setImageUrl(post.avatarUrl);
		avatarView.setOnClickListener(new UserAvatarClickListener(this));
		nameText.setOnClickListener(new UserNameClickListener(this));
		timeText.setOnClickListener(new UserInfoClickListener(this));
		nameText.setText(post.nickname);
		// createTime is in seconds. It is a long, so multiplying by 1000 cannot overflow int,
		// e.g. 1500000000 s becomes 1500000000000 ms.
		timeText.setText(DateUtils.formatTimeAgo(post.createTime * 1000, "前") + "发布");
		contentText.setText(AppUtils.buildContentText(CommentItem.formatContent(post.content), post.title));
		updateCommentCount(commentCountText, post);
		
		likeIcon.setSelected(post.liked);
		likeCountText.setTextColor(post.liked ? getResources().getColor(R.color.blue_number_color) : getResources().getColor(
				R.color.per_number_color));

		likeLayout.setOnClickListener(new LikeClickListener(this));
		// The share area's listener clears the reply target and focuses the input, while
		// forwardText sends the typed comment.
		shareLayout.setOnClickListener(new ReplyClickListener(this));
		forwardText.setOnClickListener(new SendCommentClickListener(this));

		// certifyType 1, 2 and 3 pick the red, yellow and green badge; any other positive value
		// shows the badge with its layout background.
		if (post.certifyType > 0) {
			badgeView.setVisibility(View.VISIBLE);
			if (post.certifyType == 1) {
				badgeView.setBackgroundResource(R.drawable.bg_red_flag);

			} else if (post.certifyType == 2) {
				badgeView.setBackgroundResource(R.drawable.bg_yellow_flag);
			} else if (post.certifyType == 3) {
				badgeView.setBackgroundResource(R.drawable.bg_green_flag);
			}
		}
		
		// The badge gets its listener whatever certifyType holds.
		badgeView.setOnClickListener(new OpenPostListener(this));

		// predictionLayout is looked up in the host activity's view tree. Its visibility is set
		// below whether or not the post has a prediction.
		LinearLayout predictionLayout = (LinearLayout) getActivity().findViewById(R.id.prediction_layout);

		if (post.prediction != null) {

			TextView title = (TextView) predictionLayout.findViewById(R.id.title_text);
			title.setText(Html.fromHtml(post.prediction.title));
			LinearLayout contentLayout = (LinearLayout) predictionLayout.findViewById(R.id.content_layout);
			TextView footText = (TextView) predictionLayout.findViewById(R.id.foot_text);
			TextView detailText = (TextView) predictionLayout.findViewById(R.id.detail_text);

			// With no lockedText, the number groups are drawn; with a lockedText, only that text
			// and the detail link are shown.
			if (TextUtils.isEmpty(post.prediction.lockedText)) {

				// Old groups are removed first, so binding again does not stack duplicate number
				// rows.
				contentLayout.removeAllViews();

				// 48dp in pixels, used as top padding for each group after the first. With three
				// groups, groups 1 and 2 get the gap and group 0 does not.
				int lineHeight = DisplayUtil.dpToPx(getActivity(), 48.0F);

				for (int pos = 0; pos < post.prediction.numberGroups.size(); pos++) {
					ArrayList<NumberLine> lines = ((NumberGroup) post.prediction.numberGroups.get(pos)).lines;
					NumsView numsView = new NumsView(getActivity());
					numsView.numberSize = 12;

					numsView.spacingRatio = 1.85f;

					if (pos > 0) {
						numsView.setPadding(0, lineHeight, 0, 0);
					}

					for (int linepos = 0; linepos < lines.size(); linepos++) {
						NumberLine line = lines.get(linepos);
						for (int numpos = 0; numpos < line.numbers.size(); numpos++) {

							// isRed picks the ball style; a number in hitNumbers is drawn as a
							// hit.
							if (line.isRed) {

								numsView.addBalls(new NumberBall[] { NumberBall.createPrimary(getActivity(),
										(String) line.numbers.get(numpos), line.hitNumbers.contains(line.numbers.get(numpos))) });
							} else {
								numsView.addBalls(new NumberBall[] { NumberBall.createSecondary(getActivity(),
										(String) line.numbers.get(numpos), line.hitNumbers.contains(line.numbers.get(numpos))) });
							}
						}

					}

					// The balls are for display only, so number clicks are turned off.
					numsView.setAllNumbersClickable(false);
					contentLayout.addView(numsView);

				}

				footText.setText(Html.fromHtml(post.prediction.desc));

			} else {
				footText.setText(Html.fromHtml(post.prediction.lockedText));
				detailText.setOnClickListener(new PredictionClickListener(this));

			}

			// Each part hides when it has nothing to show. The detail link appears only with
			// lockedText, and its label reads 战绩 when isRecord is set and 号码 otherwise.
			title.setVisibility(TextUtils.isEmpty(post.prediction.title) ? View.GONE : View.VISIBLE);
			footText.setVisibility((TextUtils.isEmpty(post.prediction.desc) && TextUtils.isEmpty(post.prediction.lockedText)) ? View.GONE : View.VISIBLE);
			contentLayout.setVisibility(post.prediction.numberGroups.size() > 0 ? View.VISIBLE : View.GONE);
			detailText.setVisibility(TextUtils.isEmpty(post.prediction.lockedText) ? View.GONE : View.VISIBLE);
			detailText.setText("查看" + (post.prediction.isRecord ? "战绩" : "号码"));
		}

		// Visible only with number groups or lockedText; a prediction with a title but no groups
		// and no lockedText stays hidden.
		predictionLayout
				.setVisibility((post.prediction != null && (post.prediction.numberGroups.size() > 0 || !TextUtils.isEmpty(post.prediction.lockedText))) ? View.VISIBLE
						: View.GONE);

		// The block is cleared before rebinding. The suffix depends on the image count: 1 gives
		// w/200, 2 gives w/150, 3 gives w/100, and 0 or more than 3 keep w/80.
		imagesBlock.removeAllViews();
		imagesBlock.clearItems();
		imagesBlock.imageSuffix = "?imageView2/2/w/80";

		if (post.images.size() == 1) {
			imagesBlock.imageSuffix = "?imageView2/2/w/200";
		} else if (post.images.size() == 2) {
			imagesBlock.imageSuffix = "?imageView2/2/w/150";
		} else if (post.images.size() == 3) {
			imagesBlock.imageSuffix = "?imageView2/2/w/100";
		}
		imagesBlock.previewable = true;

		imagesBlock.setImages(post.images);
		// Visibility follows the sub items that setImages produced, so a post without images hides
		// the block.
		imagesBlock.setVisibility(imagesBlock.getSubItems().size() > 0 ? View.VISIBLE : View.GONE);

		likeCountText.setText(post.likeCount + "");
		replyCountText.setText(post.replyCount + "");

		// Only when both reply arguments were given. replyName is then turned into the HTML hint,
		// with the name shortened by DisplayUtil.ellipsize to 5, and the input takes focus with
		// the keyboard shown.
		if (!TextUtils.isEmpty(replyId) && !TextUtils.isEmpty(replyName)) {
			replyName = "回复<font color='#0d53b1'>" + DisplayUtil.ellipsize(replyName, 5) + "</font>: ";
			replyHintText.setText(Html.fromHtml(replyName));
			replyHintText.setVisibility(View.VISIBLE);
			commentInput.requestFocus();
			AppUtils.setKeyboardHidden(commentInput, false);
		}

	}

	void refreshEmptyState() {
		// The null checks cover the case where onCreateView returned early without looking up the
		// list.
		if (commentList != null && emptyView != null) {
			emptyView.setVisibility(commentAdapter.getCount() > 0 ? View.GONE : View.VISIBLE);
			// An adapter count of 0 shows the empty view with the reload hint; the list itself is
			// made visible either way.
			if (commentAdapter.getCount() <= 0) {
				emptyView.setText("未加载到数据\n( 点击可重新加载 )");
			}
			commentList.setVisibility(View.VISIBLE);
		}
	}

	void updateCommentCount(TextView countText, CommentItem post) {
		if (post == null || countText == null) {
			return;
		}
		// A replyCount of 0 or below shows the "first comment" prompt; e.g. 3 gives "共3条评论". Both
		// branches clear the compound drawables.
		if (post.replyCount <= 0) {

			countText.setText("还没评论,赶紧抢沙发!");

			countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		} else {
			countText.setText("共" + post.replyCount + "条评论");
			countText.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
		}

	}

	private void showLoadError() {
		// Dismissal is handled by DialogDismissListener, which is given this fragment.
		MessageDialog2.showDialog(getActivity(), "获取数据出错了", "请稍后重试",
				"知道了", true).setOnDismissListener(new DialogDismissListener(this));
	}

	@Override
	public void onClick(View v) {
		int id_ = v.getId();
		if (id_ == R.id.follow_button) {
			// The button is disabled before sending, and only the TYPE_SET_FOLLOW answer enables
			// it again. Without a post or author id no request goes out, so it stays disabled.
			followButton.setEnabled(false);
			if (post != null && !TextUtils.isEmpty(post.userId)) {

				ApiClient.getInstance().setFollow(TYPE_SET_FOLLOW, this, post.userId, !followed);

			}
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) throws JSONException {
		// The loading state is cleared for every request code before the answer is handled.
		hideLoading();
		switch (requestCode) {
		case TYPE_DETAIL:
			// getJSONObject throws JSONException when "data" is absent, which leaves this method
			// through its throws clause.
			JSONObject json = ((JSONObject) result).getJSONObject("data");
			if (json == null) {
				showLoadError();
				return;
			}
			post = CommentItem.fromJson(json);
			bindPost();
			// The follow check needs the author id; without one the follow button never appears.
			if (post != null && !TextUtils.isEmpty(post.userId)) {

				ApiClient.getInstance().checkFollow(TYPE_CHECK_FOLLOW, this, post.userId);
			}
			// With comments on the server, the adapter gets the total and starts loading;
			// otherwise it is told there is nothing more to load.
			if (post != null && post.commentTotal > 0) {
				commentAdapter.loadCount = post.commentTotal;
				commentAdapter.refresh();
			} else {
				commentAdapter.setHasMore(false);
			}

			break;
		case TYPE_CHECK_FOLLOW:
			JSONObject json1 = (JSONObject) result;
			if (json1 != null && json1.optInt("status", -1) == 0 && json1.optInt("followed", -1) == 1) {
				followed = true;
			}
			followButton.setVisibility(View.VISIBLE);
			followButton.setEnabled(true);
			followButton.setText(followed == true ? "已关注" : " 加关注 ");
			break;
		case TYPE_SET_FOLLOW:
			followButton.setEnabled(true);
			// wasFollowed keeps the state the request was based on. E.g. with followed false,
			// status 0 shows "关注成功" and sets followed true; any other status shows "关注失败" and
			// leaves it false.
			boolean wasFollowed = followed;
			JSONObject json2 = (JSONObject) result;
			if (json2 != null && json2.optInt("status", -1) == 0) {
				Toast.makeText(getActivity(), wasFollowed == true ? "已取消关注" : "关注成功", Toast.LENGTH_SHORT).show();
				followed = wasFollowed == true ? false : true;
			} else {
				Toast.makeText(getActivity(), wasFollowed == true ? "未取消关注" : "关注失败", Toast.LENGTH_SHORT).show();
			}

			followButton.setText(followed == true ? " 已关注 " : " 加关注 ");
			break;
		default:
			break;
		}
	}

}
