/*
 * A ListView that shows account history rows from an AccountAdapter it creates and owns.
 * setAccount stores the type, key and title. The adapter reads accountKey when it loads, so
 * setAccount must come before refresh.
 */
package com.pelmebex.core.view.list;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelmebex.core.R;
import com.pelmebex.core.events.EventDispatcher;

public class AccountListView extends ListView implements AdapterView.OnItemClickListener {
    private AccountAdapter adapter;
    private String accountName; // 账户名称

    private int accountType = 0;
    String accountKey;

    public AccountListView(Context context) {
        super(context);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new AccountAdapter(this);  // 下载数据的处理
        this.setDivider(getContext().getResources().getDrawable(R.drawable.list_divider));
        // A cache color hint of 0 keeps the list background transparent while scrolling.
        this.setCacheColorHint(0);
        this.setAdapter(adapter);
        this.setOnItemClickListener(this);
    }

    public void setAccount(int type, String key, String title) {
        accountType = type;
        accountKey = key;
        accountName = title;
    }

    public void refresh() {
        adapter.reload(); // 重新刷新,就是刷新整个列表
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int i, long l) {
        // 适配器的点击事件
    }

    // 错误处理, 空实现
    public void setErrorHandler(EventDispatcher dispatcher){

    }
}
