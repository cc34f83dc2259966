/*
 * Shows the coin account page: the title from DisplayConfig heads both the page and an
 * AccountListView that loads the account's entries itself, while a separate balance request fills
 * the text above. onCreateView starts both loads, and the balance answer comes back through
 * onSuccess because this fragment is the ResponseCallback.
 */
package lib.page.router.bean;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.data.DisplayConfig;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.view.list.AccountListView;

import org.json.JSONObject;

/**
 * The coin (旺彩币) account: its balance, and the history of its entries below.
 */
public class BeanMainFragment extends BaseFragment implements ResponseCallback {
    private TextView balanceView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_page, container, false);
        String title = DisplayConfig.getInstance().beanTitle;
        initTitleBar(view, title);
        balanceView = (TextView) view.findViewById(R.id.page_text);
        AccountListView history = new AccountListView(getActivity());
        history.setAccount(0, "caibi", title);
        ((ViewGroup) view.findViewById(R.id.page_container)).addView(history,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        history.refresh();
        // The loading indicator covers only the balance request; onSuccess hides it again.
        showLoading();
        ApiClient.getInstance().loadCaibiBalance(0, this);
        return view;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        hideLoading();
        // optDouble falls back to 0 when the answer has no usable balance, giving 余额：0.0个旺彩币; a
        // double always prints with a decimal, so 12 shows as 12.0.
        balanceView.setText("余额：" + ((JSONObject) data).optDouble("balance", 0) + "个旺彩币");
    }
}
