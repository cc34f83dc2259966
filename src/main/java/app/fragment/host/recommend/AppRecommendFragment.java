/*
 * Inflates the recommend layout, gives it the title bar 应用推荐 and hands its recommend_list
 * container to the SDK's ExchangeViewManager, which adds its own views there.
 */
package app.fragment.host.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelmebex.common.R;
import com.pelmebex.core.stats.BaseFragment;
import com.umeng.newxp.ExchangeViewManager;

/**
 * 应用推荐: the app list of the recommendation (ads) SDK under the title bar.
 */
public class AppRecommendFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_app_recommend, container, false);
        initTitleBar(root, "应用推荐");
        // The recommend_list view must be a LinearLayout, as addView's cast requires.
        new ExchangeViewManager(getActivity()).addView((LinearLayout) root.findViewById(R.id.recommend_list));
        return root;
    }
}
