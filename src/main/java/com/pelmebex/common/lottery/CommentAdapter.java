/*
 * Loads a post's comments through ApiClient and renders each ReplyItem as a row with avatar, name,
 * relative time, an optional quoted parent comment and the body. refresh sends the request with
 * this adapter as callback; onSuccess appends the parsed "comments" array and decides paging from
 * loadCount. onSuccess, onFailure and reload each end by asking the owning PostDetailFragment to
 * refresh its empty state. Row taps go to ReplyClickListener2 and name taps to
 * CommentClickListener, both bound to the current item.
 */
package com.pelmebex.common.lottery;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.common.comment.ReplyItem;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.DateUtils;

import org.json.JSONObject;

public class CommentAdapter extends BaseListAdapter implements ResponseCallback {
	final PostDetailFragment owner;
	/**
	 * Decremented once per successful load, and paging stops when it reaches zero or below. From
	 * its initial 0, refresh sends -1 and the first success drops it to -1, which ends paging.
	 */
	protected int loadCount = 0;
	private Context context;

	public CommentAdapter(PostDetailFragment owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void refresh() {
		ApiClient.getInstance().loadCommentList(0, this, this.owner.post.id, this.loadCount - 1);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.post_comment_item, parent, false);
		}
		ReplyItem cmt = (ReplyItem) getItem(position);
		NetworkImageView avatarImg = (NetworkImageView) convertView.findViewById(R.id.comment_avatar);
		avatarImg.setVisibility(View.VISIBLE);
		avatarImg.setNeedToCircle(true);
		// Reset to the default avatar before the URL is set, so a recycled row never shows the
		// previous comment's picture while the new one loads or if it fails.
		avatarImg.setImageResource(R.drawable.default_avatar);
		avatarImg.setErrorImageResId(R.drawable.default_avatar);
		avatarImg.setDefaultImageResId(R.drawable.default_avatar);
		avatarImg.setImageUrl(cmt.avatarUrl);
		AppUtils.setText(convertView.findViewById(R.id.comment_name), cmt.nickname);
		// The comment time is in seconds and is scaled to milliseconds for the relative-time
		// formatter.
		AppUtils.setText(convertView.findViewById(R.id.item_time), DateUtils.formatTimeAgo(cmt.time * 1000L, "前") + "发布");
		TextView tvContent = (TextView) convertView.findViewById(R.id.comment_content);
		if (cmt.replyTo != null) {
			String contentStr = DisplayUtil.ellipsize(cmt.replyTo.nickname, 6);
			AppUtils.setVisibility(View.VISIBLE, convertView.findViewById(R.id.comment_quote));
			contentStr = new StringBuilder().
					append("<font color='").
					append("#5b93de")
					.append("'>").append(contentStr)
					.append("</font>: ").append(cmt.replyTo.content)
					.toString();
			((TextView) convertView.findViewById(R.id.comment_quote)).setText(Html.fromHtml(contentStr));
		} else {
			// Hidden explicitly because a recycled row may still show the quote of an earlier
			// reply.
			AppUtils.setVisibility(View.GONE, convertView.findViewById(R.id.comment_quote));
		}
		tvContent.setText(Html.fromHtml(ReplyItem.formatContent(cmt.content)));
		convertView.setOnClickListener(new ReplyClickListener2(this, cmt));
		AppUtils.setClickListener(convertView, R.id.comment_name, new CommentClickListener(this, cmt));
		return convertView;
	}

	@Override
	public void onSuccess(int requestId, Object resultData) {
		this.loadCount -= 1;
		JSONObject result = (JSONObject) resultData;
		addItems(ReplyItem.parseList(result.optJSONArray("comments")));
		if (this.loadCount <= 0) {
			setHasMore(false);
		}
		this.owner.refreshEmptyState();
	}

	@Override
	public void onFailure(Object errorData) {
		AppUtils.showError(this.context, errorData);
		this.owner.refreshEmptyState();
	}

	@Override
	public void reload() {
		super.reload();
		this.owner.refreshEmptyState();
	}
}
