/*
 * Loads account history records for the list view's accountKey through ApiClient and receives them
 * through its ResponseCallback methods. Each AccountRecord is drawn as a row with time, name,
 * profit and balance. Loading covers one page only: each success adds the records and marks the
 * list as having no more.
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
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.DateUtils;
import com.pelmebex.core.model.AccountRecord;

import java.util.ArrayList;

class AccountAdapter extends BaseListAdapter implements ResponseCallback {
    final AccountListView listView;
    private int lastId = -1;

    AccountAdapter(AccountListView listView) {
        this.listView = listView;

    }

    @Override
    public void refresh() {
        // accountKey is read at call time, so setAccount on the list view must come first.
        ApiClient.getInstance().loadCaibiHistory( 0, this.listView.accountKey, this);
    }

    @Override
    // 填充适配器的数据信息
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        if(convertView == null) {
            //每一行的布局
            convertView = LayoutInflater.from(context).inflate(R.layout.account_list_item, parent, false);
        }
        // 实体类
        AccountRecord item = (AccountRecord)this.getItem(position);

        AppUtils.setText(convertView.findViewById(R.id.item_time), DateUtils.formatDate(item.time));
        AppUtils.setText(convertView.findViewById(R.id.item_name), item.name);

        TextView txtProfit = (TextView)convertView.findViewById(R.id.item_profit);
        // Positive profit gets a plus sign, and every value gets three decimals. So 1.5 shows
        // "+1.500" followed by the unit, -2 shows "-2.000", and 0 shows "0.000" with no sign.
        txtProfit.setText((item.profit>0?"+":"") + String.format("%.3f", item.profit)+item.unit);
        // Zero counts as not positive, so it is drawn gray like a loss.
        if(item.profit > 0) {
            txtProfit.setTextColor(listView.getResources().getColor(R.color.highlight_red));
        }
        else {
            txtProfit.setTextColor(listView.getResources().getColor(R.color.text_gray));
        }
        // The balance uses Double.toString, not the three-decimal format, so 12.5 shows "12.5".
        AppUtils.setText(convertView.findViewById(R.id.item_balance), Double.toString(item.balance)+item.unit);
        return convertView;
    }

    @Override
    public void onSuccess(int id, Object result) {
        // result must be an ArrayList of AccountRecord, or the casts throw.
        ArrayList list = (ArrayList) result;
        addItems(list);
        setHasMore(false);
        // An empty result gives -1; otherwise this takes the id of the last record.
        lastId = list.size() <= 0 ? -1 : ((AccountRecord) list.get(list.size()-1)).id;
        if(list.size() <= 0) {
            Toast.makeText(listView.getContext(), "没有账户记录", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Object error) {
        Toast.makeText(listView.getContext(), "未成功获取数据, 请稍后重试", Toast.LENGTH_SHORT).show();
    }

}
