/*
 * Composes and publishes a post made of text, an optional topic and picked pictures. A publish tap
 * first checks for text and a network. Without pictures it publishes at once; otherwise it asks
 * for an upload token (TYPE_AUTH). That answer starts one upload per picture, and complete
 * publishes once every upload has returned. A status-0 publish answer (TYPE_PUBLISH) closes the
 * activity with RESULT_OK. Any failure re-enables the publish button so the user can try again.
 */
package com.pelmebex.common.lottery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.model.Topic;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.ImgsBlock;
import com.pelmebex.core.view.OnTopicSelectedListener;
import com.pelmebex.core.view.TopicsBlock;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A new post: its text, a topic and pictures. The pictures go to the image store (Qiniu, with the
 * token of qiniuauth) first; then the post is published and the page closes with RESULT_OK.
 */
public class NewPostFragment extends BaseFragment implements View.OnClickListener, OnTopicSelectedListener,
		ResponseCallback, UpCompletionHandler {

	/**
	 * The request codes tell the token answer from the publish answer in onSuccess; PICK_IMAGE
	 * tags the picker's result.
	 */
	private static final int PICK_IMAGE = 1, TYPE_AUTH = 0, TYPE_PUBLISH = 1;
	private EditText input;
	private ImgsBlock imagesBlock;
	private View publishButton;
	private Topic topic;
	/**
	 * pictures holds the picker's content URI strings; uploaded collects the URL of each finished
	 * upload (domain plus key), later joined with commas into the post.
	 */
	private ArrayList pictures = new ArrayList();
	private ArrayList uploaded = new ArrayList();
	private String domain;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_post, container, false);
		initTitleBar(view, "发表新帖");
		input = (EditText) view.findViewById(R.id.post_input);
		imagesBlock = (ImgsBlock) view.findViewById(R.id.images_block);
		TopicsBlock topics = (TopicsBlock) view.findViewById(R.id.topics_block);
		topics.setTopicSelectedListener(this);
		topics.loadTopics();
		view.findViewById(R.id.add_image).setOnClickListener(this);
		publishButton = view.findViewById(R.id.publish);
		publishButton.setOnClickListener(this);
		return view;
	}

	@Override
	public void onTopicSelected(Topic topic) {
		this.topic = topic;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_image) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
		} else if (TextUtils.isEmpty(input.getText().toString().trim())) {
			AppUtils.showToast("输入不能为空", getActivity());
		} else if (!NetworkUtils.isNetworkConnected(getActivity())) {
			AppUtils.showNetworkError(getActivity());
		} else {
			// The button stays disabled until the activity closes or onFailure enables it again,
			// so a second tap cannot start a parallel publish.
			publishButton.setEnabled(false);
			showLoading();
			// Cleared so that URLs from an earlier failed attempt are neither counted nor sent
			// again.
			uploaded.clear();
			if (pictures.isEmpty()) {
				publish();
			} else {
				ApiClient.getInstance().loadQiniuAuth(TYPE_AUTH, this);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that carries a URI is kept; cancelling the picker adds nothing.
		if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
			pictures.add(data.getData().toString());
			imagesBlock.setImages(pictures);
		}
	}

	private void publish() {
		// With no uploads, join gives an empty string; without a chosen topic, null is sent.
		ApiClient.getInstance().publishSocial(TYPE_PUBLISH, this, DisplayUtil.encodeContent(input.getText().toString()),
				null, TextUtils.join(",", uploaded), topic == null ? null : topic.id);
	}

	@Override
	public void onSuccess(int requestCode, Object data) throws JSONException {
		JSONObject json = (JSONObject) data;
		if (requestCode == TYPE_AUTH) {
			// Kept in a field because complete builds each picture's URL from it later.
			domain = json.getString("domain");
			UploadManager manager = new UploadManager();
			for (int i = 0; i < pictures.size(); i++) {
				// The key joins user id, current time and the picture's index. Pictures in the
				// same batch therefore get distinct keys even within one millisecond.
				String key = User.getCurrent().userId + "_" + System.currentTimeMillis() + "_" + i;
				manager.put(read((String) pictures.get(i)), key, json.getString("token"), this, null);
			}
		} else if (json.optInt("status", -1) == 0) {
			hideLoading();
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		} else {
			onFailure(null);
		}
	}

	@Override
	public void onFailure(Object data) {
		super.onFailure(data);
		publishButton.setEnabled(true);
	}

	/** An uploaded picture; the post goes out when all are uploaded. */
	@Override
	public void complete(String key, ResponseInfo info, JSONObject response) {
		if (!info.isOK()) {
			onFailure(null);
		} else if (uploaded.add(domain + key) && uploaded.size() == pictures.size()) {
			publish();
		}
	}

	/**
	 * Reads the whole content at the URI into memory in 8 KB chunks; any exception while opening
	 * or reading returns null.
	 */
	private byte[] read(String uri) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(Uri.parse(uri));
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			in.close();
		} catch (Exception e) {
			return null;
		}
		return out.toByteArray();
	}
}
