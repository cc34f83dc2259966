/*
 * Runs the sign-in screen: phone-and-password login, a register or complete-profile panel with
 * verification codes, and Weibo, QQ and WeChat authorization. Every server reply arrives through
 * onSuccess or onFailure, keyed by a request code. The login paths meet at code 16, which loads
 * the session, saves the user and calls navigateAfterLogin. The shared user field is filled step
 * by step along that chain, so it must be set before a code-16 reply is handled. Buttons and phone
 * fields are disabled before a request and turned back on when its reply or a failure comes back.
 * Intent extras read in onCreate decide where navigateAfterLogin goes before the screen finishes.
 */
package com.pelmebex.app.shuangseqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.pelmebex.common.util.AppKeys;
import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.api.UrlBuilder;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.config.AppUtils;
import com.pelmebex.core.config.Logger;
import com.pelmebex.core.config.LotteryConfig;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.util.NetworkUtils;
import com.pelmebex.core.view.MessageDialog2;
import com.pelmebex.device.ClientChecker;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivitySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends com.pelmebex.core.stats.StatsActivity implements View.OnClickListener, ResponseCallback {

	/**
	 * Opens the screen with a destination that navigateAfterLogin starts first, ahead of every
	 * other target, once login succeeds.
	 */
	public static void start(Context context, ActivityIntent fragmentSpec) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("fragmentspec", fragmentSpec);
		context.startActivity(intent);
	}

	/**
	 * The flag is only compared against 2 in navigateAfterLogin, where it opens a web search page;
	 * any other value just finishes the screen after login.
	 */
	public static void start(Context context, int jumpFlag) {
		context.startActivity(new Intent(context, LoginActivity.class).putExtra("jump_flag", jumpFlag));
	}

	/**
	 * Stays 0 when the intent carries no jump_flag extra.
	 */
	private int jumpFlag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);

		setHeaderTitle("");
		initHeader();

		// The right header button starts invisible; a click on it sets captchaRequested, so
		// closing the register panel returns to the login form instead of leaving.
		TextView backViewRight = (TextView) findViewById(R.id.back_view_right);
		backViewRight.setBackgroundResource(R.drawable.back_selector);
		backViewRight.setText("");
		backViewRight.setOnClickListener(this);
		backViewRight.setVisibility(View.INVISIBLE);

		user = new User();
		phoneEdit = (EditText) findViewById(R.id.mci_edit);
		passwordEdit = (EditText) findViewById(R.id.user_password);

		forgetPasswordView = (TextView) findViewById(R.id.reset_password_text);
		forgetPasswordView.setOnClickListener(this);

		loginButton = (TextView) findViewById(R.id.login);
		loginButton.setOnClickListener(this);

		weiboLoginView = (TextView) findViewById(R.id.weibo_login_view);
		weixinLoginView = (TextView) findViewById(R.id.weixin_login_view);
		qqLoginView = (TextView) findViewById(R.id.qq_login_view);
		weiboLoginView.setOnClickListener(this);
		weixinLoginView.setOnClickListener(this);
		qqLoginView.setOnClickListener(this);

		// Only the WeChat entry is hidden here; Weibo and QQ stay visible.
		if (AppInfo.isThirdPartyHidden()) {
			weixinLoginView.setVisibility(View.GONE);
		}

		// Every navigation target comes from an intent extra; a missing extra leaves the field
		// null or empty, and navigateAfterLogin falls through to the next candidate.
		fragmentSpec = (ActivityIntent) getIntent().getParcelableExtra("fragmentspec");
		hostActivitySpec = (HostActivitySpec) getIntent().getParcelableExtra("hostactivityspecSpec");
		webUrl = getIntent().getStringExtra("web_url");
		jumpFlag = getIntent().getIntExtra("jump_flag", 0);

		// The register panel starts hidden and is shown only by the delayed task posted from
		// showRegisterLayout.
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		registerLayout.setOnClickListener(this);
		registerLayout.setVisibility(View.GONE);
		registerTitleView = (TextView) registerLayout.findViewById(R.id.login_view);
		registerPhoneEdit = (EditText) registerLayout.findViewById(R.id.phone_number_edit);
		registerPasswordEdit = (EditText) registerLayout.findViewById(R.id.password_edit);
		registerCodeEdit = (EditText) registerLayout.findViewById(R.id.verification_edit);
		sendCodeButton = (TextView) registerLayout.findViewById(R.id.send_verification);
		sendCodeButton.setOnClickListener(this);
		registerButton = (TextView) registerLayout.findViewById(R.id.register);
		registerButton.setOnClickListener(this);
		registerBackView = (TextView) registerLayout.findViewById(R.id.login_back_view);

		registerBackView.setOnClickListener(new LoginClickListener(this));
		// 如果是从 注册或者完善传入进来的Intent数据
		registerMode = getIntent().getBooleanExtra("ik_for_regist", false);
		completeInfoMode = getIntent().getBooleanExtra("ik_for_infos", false);
		showRegisterLayout(registerMode, completeInfoMode);
		// Prefills the login phone with the last number saved by a login, send-code or register
		// attempt, and puts the cursor at the end.
		String lastVerifyPhone = PreferenceHelper.getInstance().getString("key_for_verify_phone", "");
		if (!TextUtils.isEmpty(lastVerifyPhone)) {
			phoneEdit.setText(lastVerifyPhone);
			phoneEdit.setSelection(lastVerifyPhone.length());

		}

		// A logged-in user only sees a warning here and the screen stays open; each login button
		// then finishes the screen instead of sending a request.
		if (User.isLoggedIn()) {
			AppUtils.showToast("您当前已登录，请勿重新登录", this);
		}
		EventLogger.logEventSimple("LOGIN_SHOW", getApplicationContext());
	}

	/**
	 * Does nothing if the send-code button has not been looked up yet.
	 */
	public void updateSendCodeButton(String str, boolean enable, int visible) {
		if (sendCodeButton != null) {
			sendCodeButton.setText(str);
			sendCodeButton.setEnabled(enable);
			sendCodeButton.setVisibility(visible);
		}
	}

	void showRegisterLayout(boolean show, boolean completeInfo) {
		// Posts the panel change 100 ms later on a Handler bound to the calling thread's looper
		// rather than applying it at once; repeated calls queue separate tasks that run in order.
		new Handler().postDelayed(new ShowRegisterTask(this, show, completeInfo), 100L);
	}

	private TextView weiboLoginView;
	private TextView qqLoginView;
	private TextView weixinLoginView;
	private EditText phoneEdit;
	private EditText passwordEdit;
	private TextView forgetPasswordView;
	private TextView loginButton;

	@Override
	public void onClick(View v) {
		// Each third-party branch checks for an existing login first; a logged-in user gets the
		// activity closed instead of a second login.
		if (v.getId() == R.id.weibo_login_view) {
			if (User.isLoggedIn()) {
				AppUtils.showToast("", this);
				finish();
			} else {
				loginWithWeibo();
			}
		} else if (v.getId() == R.id.qq_login_view) {
			if (User.isLoggedIn()) {
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
				finish();
			} else {
				// QQ and WeChat are attempted only when ClientChecker reports the client
				// available, while Weibo goes straight to authorization.
				if (ClientChecker.isQqAvailable(this)) {
					loginWithQq();
				} else {
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getId() == R.id.weixin_login_view) {
			if (User.isLoggedIn()) {
				Toast.makeText(this, "", Toast.LENGTH_LONG).show();
				finish();
			} else {
				if (ClientChecker.isWeixinAvailable(this)) {
					loginWithWeixin();
				} else {
					Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v.getId() == R.id.login_back_view) {
			finish();
		} else if (v.getId() == R.id.back_view_right) {
			captchaRequested = true;
			showRegisterLayout(true, false);
		} else if (v.getId() == R.id.reset_password_text) {
			if (NetworkUtils.isNetworkConnected(this)) {
				WebViewFragment.launch("", UrlBuilder.getBaseUrl(), this);
			} else {
				MessageDialog2.showDialog(this, "", "需要联网来重置密码，请联网后重试", "", true);
			}
		} else if (v.getId() == R.id.login) {
			if (User.isLoggedIn()) {
				AppUtils.showToast("", this);
				finish();
			} else {
				// Checks run in order: empty phone, then invalid phone format, then empty
				// password; only the first failing check shows a message.
				String phoneNumber = phoneEdit.getText().toString().trim();
				if (TextUtils.isEmpty(phoneNumber)) {
					AppUtils.showToast("请输入手机号", this);
				} else if (!AppUtils.isValidPhone(phoneNumber)) {
					AppUtils.showToast("请输入正确的手机号", this);
				} else {
					String password = "";
					if (TextUtils.isEmpty((password = passwordEdit.getText().toString().trim()))) {
						AppUtils.showToast("", this);
					} else {
						String encryptPw = AppUtils.encryptPassword(password);
						if (NetworkUtils.isNetworkConnected(this)) {
							// The phone is saved before the request, so it prefills the field next
							// time even if the login fails.
							PreferenceHelper.getInstance().putString("key_for_verify_phone", phoneNumber);
							// Locking input and disabling the button stop a second submit;
							// onSuccess case 2 or onFailure undoes both.
							AppUtils.setInputLocked(phoneEdit, true);
							loginButton.setEnabled(false);
							showLoading();
							// Request code 2 routes the reply to the phone-login case in
							// onSuccess.
							ApiClient.getInstance().phoneLogin(2, this, phoneNumber,
									encryptPw);
						} else {
							MessageDialog2.showInfoDialog(this, "", "需要联网来获得被忘记的密码，请联网后重试", "", true);
						}
					}
				}
			}
		} else if (v.getId() == R.id.register_layout) {
		} else if (v.getId() == R.id.send_verification) {
			String phoneNumber = registerPhoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				AppUtils.showToast("请输入手机号", this);
			} else if (!AppUtils.isValidPhone(phoneNumber)) {
				AppUtils.showToast("请输入正确的手机号", this);
			} else {
				if (NetworkUtils.isNetworkConnected(this)) {
					sendCodeButton.setEnabled(false);
					// Starts a countdown of COUNTDOWN_LIMIT (60) seconds through countdownHandler;
					// the button is disabled before the request goes out, whatever its result.
					countdownSeconds = COUNTDOWN_LIMIT;
					countdownHandler.sendEmptyMessage(0);
					PreferenceHelper.getInstance().putString("key_for_verify_phone", phoneNumber);
					// Both requests use code 0, so onSuccess handles the reply the same way in
					// either mode.
					if (completeInfoMode) {
						ApiClient.getInstance().sendPhoneCode(0,
								this, phoneNumber);
					} else {
						ApiClient.getInstance().sendRegisterCode(0, this,
								phoneNumber);
					}
				} else {
					if (completeInfoMode) {
						MessageDialog2.showInfoDialog(this, "", "需要联网来完善资料，请联网后重试", "", true);
					} else {
						MessageDialog2.showInfoDialog(this, "", "需要联网来进行注册，请联网后重试", "", true);
					}
				}
			}
		} else if (v.getId() == R.id.register) {
			String phoneNumber = registerPhoneEdit.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				AppUtils.showToast("请输入手机号", this);
			} else if (!AppUtils.isValidPhone(phoneNumber)) {
				AppUtils.showToast("请输入正确的手机号", this);
			} else {
				String newPassword = registerPasswordEdit.getText().toString().trim();
				// Password rules apply only in register mode: "abc" is rejected there as shorter
				// than 4, but in complete-info mode any value passes, even none.
				if (!completeInfoMode && TextUtils.isEmpty(newPassword)) {
					AppUtils.showToast("", this);
				} else if (!completeInfoMode && newPassword.length() < 4) {
					AppUtils.showToast("新密码需要至少4位", this);
				} else {
					String encryptPw = "";
					// An empty password stays an empty string instead of being encrypted.
					if (!TextUtils.isEmpty(newPassword)) {
						encryptPw = AppUtils.encryptPassword(newPassword);
					}
					String captcha = "";
					if (TextUtils.isEmpty(captcha = registerCodeEdit.getText().toString().trim())) {
						AppUtils.showToast("", this);
					} else {
						if (NetworkUtils.isNetworkConnected(this)) {
							PreferenceHelper.getInstance().putString("key_for_verify_phone",
									phoneNumber);
							AppUtils.setInputLocked(registerPhoneEdit, true);
							showLoading();
							registerButton.setEnabled(false);
							// Complete-info mode sends only the code as request 3, without phone
							// or password; register mode sends all three as request 1.
							if (completeInfoMode) {
								ApiClient.getInstance().verifyPhoneCode(
										3, this, captcha);
							} else {
								ApiClient.getInstance().register(1, this, phoneNumber,
										encryptPw, captcha);
							}
						} else {
							if (completeInfoMode) {
								MessageDialog2.showInfoDialog(this, "", "需要联网来完善资料，请联网后重试", "",
										true);
							} else {
								MessageDialog2.showInfoDialog(this, "", "需要联网来进行注册，请联网后重试", "",
										true);
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	/**
	 * When logged in, back does not leave the screen here; it sends a logout whose reply goes to
	 * LogoutCallback. If the logged-in check passes but there is no current user, the press does
	 * nothing.
	 */
	void handleBack() {
		if (User.isLoggedIn()) {
			User userInfo = User.getCurrent();
			if (userInfo != null) {
				String userId = userInfo.userId;
				String token = userInfo.token;
				ApiClient.getInstance().logout(0, new LogoutCallback(this), userId,
						token);
			}
		} else {
			super.onBackPressed();
		}
	}

	private IWXAPI wxApi;
	private SsoHandler weiboAuth;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Weibo SSO returns its result through this activity, so it is handed to the handler that
		// loginWithWeibo created; the handler stays null until that runs.
		if (weiboAuth != null) {
			weiboAuth.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	private void loginWithWeixin() {
		// The API object is created on the first tap and reused on later ones.
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(this, AppKeys.getWeixinAppId(this), true);
		}
		// If WeChat is not installed, nothing happens and no loading indicator appears.
		if (wxApi.isWXAppInstalled()) {
			showLoading();
			wxApi.registerApp(AppKeys.getWeixinAppId(this));
			final SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The callback is placed in the static LotteryConfig.callback before the request is
			// sent, so it is there when the reply arrives; a later tap replaces it.
			LotteryConfig.callback = new WeixinCallback(this);
			wxApi.sendReq(req);
		}
	}

	Tencent tencent;

	private void loginWithQq() {
		thirdPartyLoginPending = false;
		showLoading();
		// Each QQ tap creates a new Tencent instance; its result goes to QqLoginListener.
		tencent = Tencent.createInstance(AppKeys.getQqAppId(this), this.getApplicationContext());
		tencent.login(this, "all", new QqLoginListener(this));
	}

	private void loginWithWeibo() {
		thirdPartyLoginPending = false;
		showLoading();
		AuthInfo credential = new AuthInfo(this,
				AppKeys.getWeiboAppKey(this), "http://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,"
						+ "invitation_write");

		// Kept in weiboAuth so that onActivityResult can pass the SSO result back to it.
		weiboAuth = new SsoHandler(this, credential);
		weiboAuth.authorize(new WeiboLoginListener(this));
	}

	/**
	 * Built up along the login chain: replaced in case 11, filled by applyLoginResult, then
	 * completed and saved in case 16.
	 */
	private User user = null;
	private String webUrl = "";
	boolean thirdPartyLoginPending = false;
	/**
	 * Set by the header button, then read and cleared by LoginClickListener.
	 */
	boolean captchaRequested = false;
	/**
	 * Seconds left on the send-code countdown, reset to COUNTDOWN_LIMIT on each send.
	 */
	int countdownSeconds = 0;
	private final int COUNTDOWN_LIMIT = 60;
	/**
	 * Set from the ik_for_infos extra; it switches the register panel to complete-info requests
	 * and relaxes the password rules.
	 */
	boolean completeInfoMode = false;
	boolean registerMode = false;

	Handler countdownHandler = new CountdownHandler(this);

	private ActivityIntent fragmentSpec;
	private HostActivitySpec hostActivitySpec;

	LinearLayout registerLayout;
	TextView registerTitleView;

	private EditText registerPhoneEdit;
	EditText registerPasswordEdit;
	private EditText registerCodeEdit;
	private TextView sendCodeButton;
	TextView registerButton;
	private TextView registerBackView;

	@Override
	public void onSuccess(int requestCode, Object response) throws JSONException {
		// The loading indicator is hidden for every reply; cases that chain a further request show
		// it again.
		hideLoading();
		JSONObject data;
		switch (requestCode) {
		// Trades the WeChat tokens for an app login as code 11; getString throws JSONException if
		// any of the three keys is missing.
		case 10: // 微信授权结果
			JSONObject resJson = (JSONObject) response;
			String accessToken = resJson.getString("access_token");
			String openid = resJson.getString("openid");
			String refreshToken = resJson.getString("refresh_token");
			showLoading();
			ApiClient.getInstance().login(11, this, "weixin",
					accessToken, openid, refreshToken, AppKeys.getWeixinAppId(this),
					AppInfo.channel);
			break;
		case 11: // 第三方登录结果
			// Replaces the user object with the parsed login, then loads its session as code 16,
			// the step that every login path ends in.
			user = User.fromJson((JSONObject) response);
			ApiClient.getInstance().loadUserSession(16, this,
					user.userId, user.token);
			break;
		case 16: // 用户信息
			JSONObject sessionJson = (JSONObject) response;
			// Saving and navigation happen only when a non-empty name comes back; otherwise the
			// user is not saved and the screen stays open.
			String name = sessionJson.optString("", "");
			String type = sessionJson.optString("", "0");
			if (type.equals("1")) {
				user.accountType = "";
			} else if (type.equals("2")) {
				user.accountType = "";
			} else {
				user.accountType = "";
			}

			String userPhone = sessionJson.optString("phone", "");
			user.phone = userPhone;

			if (!TextUtils.isEmpty(name)) {
				user.alias = name;
				// Saves the user, reloads the stored one, then binds the push alias to the user id
				// and logs the bind result.
				User.saveToPrefs(this, user);
				User.loadSaved(this);
				Logger.debug("log", "Binding alias for user to: " + user.userId
						+ " result:" + PushManager.getInstance().bindAlias(this, user.userId));
				AppUtils.showToast("", this);
				navigateAfterLogin();
			}
			break;
		case 0: // 发送验证码
			data = (JSONObject) response;
			if (data != null && data.optJSONObject("data") != null) {
				JSONObject secData = data.optJSONObject("data");
				// A success toast and the server message can both appear; the message shows
				// second.
				if (secData.optInt("succeed", 0) == 1) {
					AppUtils.showToast("正在发送验证码", this);
				}
				String message = secData.optString("message", "");
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToast(message, this);
				}
			} else {
				AppUtils.showToast("出错了，请稍后重试", this);
			}
			break;
		case 1: // 注册
			// Input comes back on before the reply is parsed, so the form is usable again even if
			// the reply is empty.
			registerButton.setEnabled(true);
			AppUtils.setInputLocked(registerPhoneEdit, false);
			data = (JSONObject) response;
			if (data != null && data.optJSONObject("data") != null) {
				JSONObject secData = data.optJSONObject("data");
				if (secData.optInt("succeed", 0) == 1) {
					AppUtils.showToast("注册成功，正在进行登录", this);
					// Account fields are read from the top level of the reply, while success is
					// judged from its nested data object.
					applyLoginResult(data);
				}
				String message = secData.optString("message", "");
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToast(message, this);
				}
			} else {
				AppUtils.showToast("出错了，请稍后重试", this);
			}
			break;
		case 2: // 手机号登录
			loginButton.setEnabled(true);
			AppUtils.setInputLocked(phoneEdit, false);
			data = (JSONObject) response;
			if (data != null) {
				JSONObject secData = data.optJSONObject("data");
				// A reply without a data object returns early after the error toast.
				if (secData == null) {
					AppUtils.showToast("登录出错了，请稍后重试", this);
					return;
				}
				if (secData.optInt("succeed", 0) == 1) {
					applyLoginResult(data);
				}
				String message = secData.optString("message", "");
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToast(message, this);
				}
			} else {
				AppUtils.showToast("登录出错了，请稍后重试", this);
			}
			break;
		case 3: // 完善资料
			registerButton.setEnabled(true);
			AppUtils.setInputLocked(registerPhoneEdit, false);
			data = (JSONObject) response;
			if (data != null) {
				JSONObject secData = data.optJSONObject("data");
				if (secData == null) {
					AppUtils.showToast("出错了，请稍后重试", this);
					return;
				}
				if (secData.optInt("succeed", 0) == 1) {
					// The phone saved when the code was sent or submitted is copied into both the
					// current user and the local user, but only while logged in.
					String phone = PreferenceHelper.getInstance().getString("key_for_verify_phone",
							"");
					if (!TextUtils.isEmpty(phone) && User.isLoggedIn()) {
						User.getCurrent().phone = phone;
						user.phone = phone;
					}
					navigateAfterLogin();
				}
				String message = secData.optString("message", "");
				if (!TextUtils.isEmpty(message)) {
					AppUtils.showToast(message, this);
				}
			} else {
				AppUtils.showToast("出错了，请稍后重试", this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(Object data) {
		// Restores both forms whichever request failed, because this callback receives no request
		// code.
		super.onFailure(data);
		registerButton.setEnabled(true);
		loginButton.setEnabled(true);
		AppUtils.setInputLocked(phoneEdit, false);
		AppUtils.setInputLocked(registerPhoneEdit, false);
	}

	/**
	 * Copies the reply into the shared user, maps type 1, type 2 and any other value to an account
	 * type, then loads the session as code 16, which saves the user.
	 */
	private void applyLoginResult(JSONObject data) {
		String token = data.optString("token", "");
		String id = data.optString("", "");
		String icon = data.optString("icon", "");
		String name = data.optString("name", "");
		String type = data.optString("", "0");
		String phone = data.optString("phone", "");
		if (type.equals("1")) {
			user.accountType = "";
		} else if (type.equals("2")) {
			user.accountType = "";
		} else {
			user.accountType = "";
		}
		user.userId = id;
		user.token = token;
		user.userName = name;
		user.phone = phone;
		user.icon = icon;
		user.sid = data.optString("sid", "");
		ApiClient.getInstance().loadUserSession(16, this, id, token);
	}

	/**
	 * Chooses one target in priority order: fragmentSpec, hostActivitySpec, web URL, then jumpFlag
	 * 2; with none of them it only finishes, and it finishes in every case.
	 */
	private void navigateAfterLogin() {
		if (fragmentSpec != null) {
			ActivityRouter.start(this, fragmentSpec);
		} else if (hostActivitySpec != null) {
			ActivityRouter.start(this, hostActivitySpec);
		} else {
			if (!TextUtils.isEmpty(webUrl)) {
				ActivityRouter.start(this, new ActivityIntent(WebViewFragment.class).putExtra("url",
						webUrl));
			} else if (jumpFlag == 2) {// 没有地址跳转
				ActivityRouter.start(
						this,
						WebViewFragment.newInstance(ApiClient.getInstance()
								.buildWebLoginUrl("/static/search_number.html"), "", true, true, true, false)
								.putExtra("ksenfp_c0032_", true)
								.putExtra("", true));
			}

		}
		finish();
	}
}
