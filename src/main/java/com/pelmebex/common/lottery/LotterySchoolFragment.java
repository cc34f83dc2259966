/*
 * Lists the lottery-school topics from a string array and opens each one as a web page titled with
 * its name, at the base URL joined with the path at the same position.
 */
package com.pelmebex.common.lottery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.adapter.TextListAdapter;
import com.pelmebex.core.api.UrlBuilder;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.config.AppUtils;

/**
 * 彩票学堂主界面
 */
public class LotterySchoolFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private String[] itemNames;
    private ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.lottery_school_fr_layout, container, false);
        // itemNames is kept as a field because onItemClick uses it for the page title. It and
        // UrlBuilder.schoolPaths are read at the same position, so both must list topics in the
        // same order.
        itemNames = getResources().getStringArray(R.array.lottery_school_array);
        listView = (ListView) inflate.findViewById(R.id.list_view);
        // Uses the container's context, so this fragment must be inflated into a non-null
        // container.
        TextListAdapter adapter = new TextListAdapter(container.getContext());
        adapter.setItems(itemNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        initTitleBar(inflate, "彩票学堂");
        
        return inflate;
    }

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list has no header, so position 0 is the first item; e.g. a tap on the third row
		// uses schoolPaths[2] and itemNames[2].
		String url = UrlBuilder.schoolPaths[position];
        url = AppUtils.joinUrl(new String[] { AppConfig.getInstance().baseUrl, url });
        WebViewFragment.launch(itemNames[position], url, view.getContext());
		
	}
}
