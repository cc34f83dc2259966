/*
 * Loads pages of news items, twenty at a time, for the owner list view's newsKey and newsType.
 * Each item is drawn as a row with a title and a "time  source" subtitle. Paging uses lastId:
 * after each load it holds the id of the last item received, or -1 when none came back, and the
 * next request passes it on. With no network connection, refresh first tries a cached response for
 * the same query URL before calling ApiClient.
 */
package com.pelmebex.core.view.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelmebex.common.adapter.BaseListAdapter;
import com.pelmebex.core.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.api.UrlBuilder;
import com.pelmebex.core.config.ConfigCache;
import com.pelmebex.core.config.DateUtils;
import com.pelmebex.core.model.NewsItem;
import com.pelmebex.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

class NewsAdapter extends BaseListAdapter implements ResponseCallback {
    final NewsListView owner;
    private Context context;
    private int lastId = -1;
    public NewsAdapter(NewsListView owner, Context context) {
        this.owner = owner;

        this.context = context;
    }

    @Override
    public void refresh() {

        // Offline (no network), a cached response is tried first; otherwise
        // ApiClient.loadNews is called directly.
        if(!NetworkUtils.isNetworkConnected(this.context)) {

            try{
                HashMap params = new HashMap();
                // The cache URL is built from these parameters, so each newsType and lastId gets
                // its own entry. For example, newsType 0 with lastId -1 leaves out newstype and
                // maxid, so only lotterykey and count remain.
                params.put("lotterykey" , this.owner.newsKey);
                if(this.owner.newsType > 0)
                    params.put("newstype", String.valueOf(this.owner.newsType));
                if( lastId > 0)
                    params.put("maxid", String.valueOf(lastId));
                params.put("count", String.valueOf(20));
                String url = UrlBuilder.getInstance().build(params,"v1/news/list");

                Object cache = ConfigCache.checkResponse(this.context, url);

                if(cache != null) {
                    String json = (String)cache;

                    JSONObject jsonObject = new JSONObject(json);

                    // The cached JSON must hold the list as a string under "matches". A missing
                    // key or bad JSON throws and falls through to the network call in the catch
                    // block.
                    ArrayList list = NewsItem.parseList(jsonObject.getString("matches"));
                    addItems(list);
                    // Same lastId rule as onSuccess, so the next page continues after this cached
                    // one.
                    lastId = list.size() <=0 ? -1 : ((NewsItem)list.get(list.size()-1)).id;
                } else {
                    ApiClient.getInstance().loadNews(0, this, owner.newsKey, owner.newsType, lastId, 20);
                }

            }catch (Exception e) {
                e.printStackTrace();
                ApiClient.getInstance().loadNews(0, this, owner.newsKey, owner.newsType, lastId, 20);
            }
        }
        else {

            ApiClient.getInstance().loadNews(0, this, this.owner.newsKey,this.owner.newsType, lastId, 20);
        }
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_row, parent, false);
        }
        //新闻的实体类
        NewsItem item = (NewsItem) this.getItem(position);
        String title = item.title;
        // A null or blank title becomes empty text.
        String titleText = title != null && title.trim().length() > 0 ? title : "";
        TextView titleView = (TextView)convertView.findViewById(R.id.row_title);
        if(titleView != null)
            titleView.setText(titleText);
        String source = item.source;
        String time = item.time;
        String sourceText = source != null && source.trim().length() > 0 ? source : "";
        //处理时间,source
        String info = (time != null && time.trim().length() > 0 ? DateUtils.formatDate(Long.parseLong(time) * 1000L) : "") + "  " + sourceText;
        TextView textView = (TextView)convertView.findViewById(R.id.row_subtitle);
        if(textView != null)
            textView.setText(info);

        //一个item的点击事件
        convertView.setOnClickListener(new NewsClickListener(this, item));

        return convertView;
    }

    @Override
    public void onSuccess(int id, Object result) {

        ArrayList list = (ArrayList) result;
        addItems(list);
        // An empty result resets lastId to -1; otherwise lastId takes the last item's id for the
        // next page.
        lastId = list.size() <= 0 ? -1 : ((NewsItem) list.get(list.size()-1)).id;
    }

    @Override
    public void onFailure(Object error) {
        finishLoading();
        Toast.makeText(context, "未成功获取数据, 请稍后重试", Toast.LENGTH_SHORT).show();
    }
}
