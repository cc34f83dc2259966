/*
 * A ListView that shows news rows from a NewsAdapter it creates and owns. setNews stores the type,
 * key and title. The adapter reads newsKey and newsType when loading, and openNewsDetail uses
 * newsTitle as the page title, so setNews must come before refresh. Tapping a row goes through
 * NewsClickListener to openNewsDetail.
 */
package com.pelmebex.core.view.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

import com.pelmebex.core.R;
import com.pelmebex.core.api.UrlBuilder;
import com.pelmebex.core.events.EventDispatcher;
import com.pelmebex.core.model.NewsItem;
import com.pelmebex.common.lottery.WebViewFragment;

public class NewsListView extends ListView implements AdapterView.OnItemClickListener {

    private NewsAdapter adapter;
    private String newsTitle;

    int newsType = 0;
    //彩种的key值
    String newsKey;

    public NewsListView(Context context) {
        super(context);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new NewsAdapter(this, context);

        this.setDivider(getContext().getResources().getDrawable(R.drawable.list_divider)); // 把分割线加上

        this.setCacheColorHint(0);
        this.setAdapter(adapter);
        this.setOnItemClickListener(this);
    }

    // 设置新闻类型、彩种key和标题
    public void setNews(int type, String key, String title) {
        newsType = type;
        this.newsKey = key;
        newsTitle = title;
    }

    public void refresh() {
        adapter.reload();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    // 点击list的item会打开
    void openNewsDetail(NewsItem item) {

        // Builds the content URL from the item's id, passes newsTitle as the title, and adds one
        // boolean extra set to true before starting the screen.
        ActivityIntent params = WebViewFragment.newInstance(UrlBuilder.getInstance().build(new String[]{"v1/news/content?id="+item.id}), newsTitle, true, true, false, false).putExtra("ksenfp_c0032_", true);

        ActivityRouter.start(getContext(), params);

    }

    public void setErrorHandler(EventDispatcher dispatcher){

    }

}
