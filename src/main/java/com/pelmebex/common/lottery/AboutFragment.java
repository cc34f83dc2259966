/*
 * Shows an about screen with the app's version name and a close button. onCreateView inflates the
 * layout, fills the version label and registers the fragment itself as the button's click
 * listener. onClick then finishes the whole hosting activity rather than removing just this
 * fragment.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.stats.BaseFragment;

public class AboutFragment extends BaseFragment implements OnClickListener {
	private Button closeButton;
	private TextView versionText;

	public AboutFragment() {
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.fragment_about, container,
				false);
		versionText = (TextView) v.findViewById(R.id.version_text);
		// The label is a fixed prefix followed by AppInfo.versionName.
		versionText.setText("版本：" + AppInfo.versionName);
		closeButton = (Button) v.findViewById(R.id.close_button);
		closeButton.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(final View v) {
		if (v.getId() == R.id.close_button) {
			getActivity().finish();
		}
	}
}
