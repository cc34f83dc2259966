/*
 * Shows the coin recharge screen. On view creation it requests the product list and renders each
 * valid item as a tappable row plus spacer. Each resume also schedules refresh. A typed amount is
 * validated, then a dialog with three buttons offers the payment channels. payWithAlipay,
 * payWithWechat and payWithYeepay send purchase requests. Every reply returns through onSuccess,
 * where the request code picks the branch. The Alipay branch runs the SDK on a worker thread and
 * hands the result to handler.
 */
package com.pelmebex.common.lottery;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.io.StreamUtils;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.MessageDialog;
import com.pelmebex.core.view.MessageDialog2;

import app.navigation.router.ActivityRouter;
import app.navigation.router.ActivityIntent;

import org.json.JSONArray;
import org.json.JSONObject;

public class RechargeFragment extends BaseFragment implements OnClickListener, ResponseCallback{
	private LinearLayout mItemContainer;
	private TextView mTitleView;
	private TextView mDescriptionView;
	private TextView mAmountLabels;
	private TextView mBalanceView;
	private TextView mAgreementLinerView;
	private EditText mBuyAmountEditView;
	private Button mNextBtn;
	private Button mInviteBtn;
	
	/**
	 * AlipayPayTask2 sends its what-0 result message here from its worker thread.
	 */
	protected Handler handler = new AlipayResultHandler2(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View main = inflater.inflate(R.layout.fragment_recharge_pro, container, false);
		initTitleBar(main,  "");
		mTitleView = (TextView) main.findViewById(R.id.title_view);
		mDescriptionView = (TextView) main.findViewById(R.id.description_view);
		mItemContainer = (LinearLayout) main.findViewById(R.id.items_container_layout);

		mAmountLabels = (TextView) main.findViewById(R.id.amount_label_view);
		mBalanceView = (TextView) main.findViewById(R.id.balance_view);
		mAgreementLinerView = (TextView) main.findViewById(R.id.argreement_view);
		// setFlags replaces every paint flag with the underline flag alone, which clears
		// anti-aliasing, so the next line switches it back on.
		mAgreementLinerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		mAgreementLinerView.getPaint().setAntiAlias(true);
		mAgreementLinerView.setOnClickListener(this);
		mBuyAmountEditView = (EditText) main.findViewById(R.id.buy_amount_txt);
		mNextBtn = (Button) main.findViewById(R.id.next_btn);
		mNextBtn.setOnClickListener(this);
		mInviteBtn = (Button) main.findViewById(R.id.invite_btn);
		mInviteBtn.setOnClickListener(this);
		
		//Fill out data
		loadRechargeInfo();
		
		return main;
	}
	
	@Override
	public void onResume(){
		super.onResume();
		refresh();
	}
	
	/**
	 * new Handler() binds to the calling thread's looper, so when called from onResume,
	 * RefreshRunnable runs on the UI thread about 1000 ms later.
	 */
	final void refresh(){
		new Handler().postDelayed(new RefreshRunnable( this ), 1000);
	}
	
	private void loadRechargeInfo(){
		showLoading();
		ApiClient.getInstance().loadCaibiProducts(1, this);
	}
	
	/**
	 * Request code 2 routes the reply to the Alipay branch; the amount goes as a decimal string,
	 * so 5 is sent as "5".
	 */
	void payWithAlipay(int amount){
		showLoading();
		ApiClient.getInstance().buyCaibiProductDefault(2, "alipay", Integer.toString(amount), this);
	}

	void payWithWechat(int amount){
		showLoading();
		ApiClient.getInstance().buyCaibiProductDefault(4, "wxpay", Integer.toString(amount), this);
	}
	
	/**
	 * Unlike the other two channels, it passes the amount before the method name and adds client
	 * info from AppUtils.getClientInfo; request code 3 selects the bank-card branch.
	 */
	protected void payWithYeepay(int amount){
		showLoading();
		String userip = AppUtils.getClientInfo(getActivity(), false);
		ApiClient.getInstance().buyCaibiProduct(3, Integer.toString(amount), "yeepay", userip, this);
	}
	
	/**
	 * Gives each of the three buttons its own listener built from this fragment, the amount and
	 * the dialog. Buttons 4 and 5 are hidden, so only the three channels show.
	 */
	void showPayChoices(String item, final int amount){
		final MessageDialog dialog = MessageDialog.show(getActivity(), "", item);
		dialog.setButton1(new ItemSelectListener(this, amount, dialog), "使用支付宝进行购买");
		dialog.setButton2(new ItemSelectAltListener(this, amount, dialog), "使用微信进行购买");
		dialog.setButton3(new ItemClickListener2(this, amount, dialog), "使用银行卡进行购买");
		dialog.hideButton4();
		dialog.hideButton5();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.invite_btn){
			if(User.isLoggedIn()){
				Bundle data = null;
				ActivityRouter.start(getActivity(), InviteFragment.class, data);
			}else{
				LoginActivity.start(getActivity(), new ActivityIntent(InviteFragment.class));
			}
		}else if(id == R.id.next_btn){
			// Checks run in order, and each failure shows a toast and returns: empty text, a value
			// of 0 or less, a value above 50, then no network. For example "0" stops at the second
			// check, "51" at the third, and "20" reaches the dialog.
			String buyamount = mBuyAmountEditView.getText().toString();
			if(TextUtils.isEmpty(buyamount)){
				Toast.makeText(getActivity(), "旺彩币数量不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			int iamount = Integer.valueOf(buyamount);
			if(iamount <= 0){
				Toast.makeText(getActivity(), "至少购买1个旺彩币", Toast.LENGTH_SHORT).show();
				return;
			}
			if(iamount > 50){
				Toast.makeText(getActivity(), "建议旺彩币数量不超过50个", Toast.LENGTH_SHORT).show();
				return;
			}
			if(!NetworkUtils.isNetworkConnected(getActivity())){
				Toast.makeText(getActivity(), "没有可用网络, 请联网后重试", Toast.LENGTH_SHORT).show();
				return;
			}
			// The typed text, not the parsed int, fills both places in the message.
			String inform = ""+buyamount+"个旺彩币， 花费"+buyamount+"";
			final MessageDialog dialog = MessageDialog.show(getActivity(), "", inform);
			dialog.setButton1(new PayMethodListener(this, iamount, dialog), "使用支付宝进行购买");
			dialog.setButton2(new PayMethodFourListener(this, iamount, dialog), "使用微信进行购买");
			dialog.setButton3(new YeepayPayListener(this, iamount, dialog), "使用银行卡进行购买");
			dialog.hideButton4();
			dialog.hideButton5();
		}else if(id == R.id.argreement_view){
			try {
				// Any failure while reading the raw agreement or showing it is printed and
				// swallowed, so the tap then does nothing visible.
				String message = StreamUtils.readString(getActivity().getResources().openRawResource(R.raw.caibi_agreement));
				MessageDialog2.showDialogWithFlags(getActivity(), "", message, true, "", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onSuccess(int requestCode, Object response) {
		// 请求码: 0 余额, 1 充值信息, 2 支付宝, 3 银行卡, 4 微信
		switch(requestCode){
		case 1:
			try{
				hideLoading();
				JSONObject jsonobject = (JSONObject) response;
				String title = jsonobject.optString("title", "");
				if( !TextUtils.isEmpty(title) && mTitleView != null ){
					mTitleView.setText(Html.fromHtml(title));
				}
				String description = jsonobject.optString("descript", "");
				if( !TextUtils.isEmpty(description) && mDescriptionView != null ){
					mDescriptionView.setText(Html.fromHtml(description));
				}

				//开始填充充值项目
				JSONArray itemsarray = jsonobject.optJSONArray("items");
				if(itemsarray != null){
					LayoutInflater factory = LayoutInflater.from(getActivity());
					// Rows are only added, never cleared, and each gets a click listener carrying
					// its label and pid.
					for(int cc=0; cc<itemsarray.length(); cc++){
						JSONObject object = itemsarray.getJSONObject(cc);
						final int pid = object.optInt("", 0);
						final double amount = object.optDouble("amount", 0D);
						final double price = object.optDouble("price", 0D);
						final double sale = object.optDouble("sale", 0D);
						// Items with a missing or non-positive amount, or a negative sale, are
						// skipped. For example amount 10 with sale 0 is kept, while amount 0 is
						// dropped.
						if(amount <=0 || sale < 0) continue;
						// If there is no name, the label is built from the double values, so an
						// amount of 10 prints as 10.0.
						final String item = object.optString("name", ""+amount+"个旺彩币 "+"(支付"+sale+"");
						TextView txtView = (TextView) factory.inflate(R.layout.fragment_recharge_item_pro, null);
						txtView.setText(item);
						txtView.setOnClickListener(new TypedOptionListener(this, item, pid));
						mItemContainer.addView(txtView);
						//追加一个间隔视图
						View lineView = new View(getActivity());
						// The spacer's height is 60 dp, converted to pixels by DisplayUtil.dpToPx,
						// and it spans the container width.
						LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getActivity(), 60F));
						lineView.setLayoutParams(lp);
						mItemContainer.addView(lineView);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getActivity(), "未成功获取数据, 请稍后重试" , Toast.LENGTH_SHORT).show();
				hideLoading();
			}
			break;
		case 2:
			try{
				hideLoading();
				try{
					JSONObject jobject = (JSONObject) response;
					String orderdata = jobject.optString("data", "");
					// Without order data the user gets a toast and leaves the screen by a back
					// press. Otherwise PayTask runs on a fresh thread because it blocks.
					if(TextUtils.isEmpty(orderdata)){
						Toast.makeText(getActivity(), "未成功获取数据" , Toast.LENGTH_SHORT).show();
						getActivity().onBackPressed();
					}else{
						Thread t1 = new Thread(new AlipayPayTask2(this, orderdata));
						t1.start();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getActivity(), "未成功获取数据, 请稍后重试" , Toast.LENGTH_SHORT).show();
				hideLoading();
			}
			break;
		case 4:
			try{
				hideLoading();
				try{
					JSONObject jobject = (JSONObject) response;
					String wechatdata = jobject.optString("data", "");
					if(TextUtils.isEmpty(wechatdata)){
						Toast.makeText(getActivity(), "未成功获取数据" , Toast.LENGTH_SHORT).show();
						getActivity().onBackPressed();
					}else{
						Thread t1 = new Thread(new WechatPayTask2(this));
						t1.start();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getActivity(), "未成功获取数据, 请稍后重试" , Toast.LENGTH_SHORT).show();
				hideLoading();
			}
			break;
		case 3:
			try{
				hideLoading();
				try{
					JSONObject jobject = (JSONObject) response;
					String yeepaycharge = jobject.optString("data", "");
					// Empty data leaves the screen as in the Alipay branch; otherwise the data
					// string is the first argument to SimpleWebViewFragment.newInstance under the
					// bank-card title.
					if(TextUtils.isEmpty(yeepaycharge)){
						Toast.makeText(getActivity(), "未成功获取数据" , Toast.LENGTH_SHORT).show();
						getActivity().onBackPressed();
					}else{
						ActivityRouter.start(getActivity(), SimpleWebViewFragment.newInstance(yeepaycharge, "银行卡/信用卡购买", true, true, true, true));
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getActivity(), "未成功获取数据, 请稍后重试" , Toast.LENGTH_SHORT).show();
				hideLoading();
			}
			break;
		case 0:
			try{
				hideLoading();
				JSONObject jsonobject = (JSONObject) response;
				// A missing balance shows as 0.0, since the double is turned into text by
				// concatenation.
				double balance = jsonobject.optDouble("balance", 0.0D);
				mBalanceView.setText(""+balance);
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(getActivity(), "未成功获取数据, 请稍后重试" , Toast.LENGTH_SHORT).show();
				hideLoading();
			}
			break;
			//默认处理
		default:
			break;
		}
	}
	
	/**
	 * As a non-static inner class it reads the enclosing fragment's getActivity() and handler
	 * fields directly.
	 */
	private class AlipayPayTask2 implements Runnable{
    	private final String orderinfo;
    	AlipayPayTask2(RechargeFragment fragment, String orderinfo){
        	this.orderinfo = orderinfo;
    	}
        @Override
        public void run() {
        	// 构造PayTask 对象
    		PayTask alipay = new PayTask(getActivity());
    		// 调用支付接口，获取支付结果
    		String result = alipay.pay(orderinfo);
    		// 将支付结果发送给Handler
    		Message msg = new Message();
    		// The result travels as msg.obj under what 0 to this fragment's handler field.
    		msg.what = 0;
    		msg.obj = result;
    		handler.sendMessage(msg);
        }
    };
}
