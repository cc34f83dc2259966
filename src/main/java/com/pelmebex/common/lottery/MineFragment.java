/*
 * Builds the account screen: a header with avatar, nickname and login button, some fixed layout
 * rows, and groups of setting rows added in code, several hidden by AppInfo flags. onClick handles
 * the header and layout rows by view id. The code-built rows use separate listener classes, and
 * these read and change this fragment's package-visible fields. refreshLoginState switches the
 * views between their logged-in and logged-out forms on every onResume. It therefore needs
 * onCreateView to have assigned each view it touches. If needGotoLogin is set and nobody is logged
 * in, building the view starts login and finishes the host activity.
 */
package com.pelmebex.common.lottery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.MoreFragment;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.config.AppInfo;
import com.pelmebex.core.data.DisplayConfig;
import com.pelmebex.core.api.ResponseCallback;
import com.pelmebex.core.stats.EventLogger;
import com.pelmebex.core.view.SettingGroupView;
import com.pelmebex.core.view.SettingItemView;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;
import lib.page.router.bean.BeanMainFragment;

public class MineFragment extends BaseFragment implements OnClickListener {

    /**
     * Package-visible so LogoutCallback can reset it to the default drawable after a logout.
     */
    NetworkImageView avatarImage;
    private TextView nicknameText;
    private TextView tipText;
    private TextView loginButton;
    /**
     * Package-visible so LogoutCallback can scroll back to the top after a logout.
     */
    ScrollView scrollView;
    /**
     * Parent of the code-built SettingGroupViews. They appear in the order onCreateView adds them.
     */
    private LinearLayout itemContainer;

    private LinearLayout recordItem;
    private LinearLayout predictItem;
    private LinearLayout optionalFeatureItem;
    private LinearLayout plansItem;
    private SettingGroupView expertItem;
    private SettingGroupView inviteItem;
    private SettingGroupView logoutItem;
    private SettingGroupView rewardItem;

    /**
     * Set from the "ik_need_goto_login" argument and true when the key is absent. It makes a
     * logged-out visitor get sent to login, and makes a successful logout leave the screen.
     */
    boolean needGotoLogin = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initTitleBar(view, "我的");
        // getArguments() must not be null here, so the fragment has to be started with an
        // arguments Bundle.
        needGotoLogin = getArguments().getBoolean("ik_need_goto_login", true);

        scrollView = (ScrollView) view.findViewById(R.id.scroll_view_mine);
        itemContainer = (LinearLayout) view.findViewById(R.id.mine_item_container);

        avatarImage = (NetworkImageView) view.findViewById(R.id.avatar_image);
        // The same drawable is the current, default and error image, so an empty or failing avatar
        // URL still shows it.
        avatarImage.setImageResource(R.drawable.default_avatar);
        avatarImage.setDefaultImageResId(R.drawable.default_avatar);
        avatarImage.setErrorImageResId(R.drawable.default_avatar);
        avatarImage.setNeedToCircle(true);
        avatarImage.setOnClickListener(this);

        nicknameText = (TextView) view.findViewById(R.id.nickname_text);
        nicknameText.setOnClickListener(this);
        tipText = (TextView) view.findViewById(R.id.tip_text);

        loginButton = (TextView) view.findViewById(R.id.login_button);
        loginButton.setOnClickListener(this);
        loginButton.setText("  " + "登录" + "  ");

        // 项目列表
        recordItem = (LinearLayout) view.findViewById(R.id.mine_item_record);
        recordItem.setOnClickListener(this);
        predictItem = (LinearLayout) view.findViewById(R.id.mine_item_predict);
        predictItem.setOnClickListener(this);
        optionalFeatureItem = (LinearLayout) view.findViewById(R.id.mine_item_cv);
        optionalFeatureItem.setOnClickListener(this);
        // These AppInfo-based visibilities are set only here. refreshLoginState re-checks
        // rewardItem but not these rows.
        optionalFeatureItem.setVisibility(AppInfo.optionalFeatureEnabled ? View.VISIBLE : View.GONE);

        plansItem = (LinearLayout) view.findViewById(R.id.mine_item_ez);
        plansItem.setOnClickListener(this);

        // 专家专区
        expertItem = SettingGroupView.create(getActivity(), 6);
        {
            SettingItemView siv = SettingItemView.createItemWithListenerDes(
                    getActivity(),
                    "专家专区",
                    null,
                    R.drawable.ic_mine_expert,
                    "",
                    new ExpertZoneListener(this)
            );
            expertItem.addItem(siv);
        }
        itemContainer.addView(expertItem);
        expertItem.setVisibility(AppInfo.expertZoneEnabled ? View.VISIBLE : View.GONE);

        SettingGroupView sgv0 = SettingGroupView.create(getActivity(), 6);
        {
            // The label comes from DisplayConfig at runtime. The row opens BeanMainFragment
            // without a login check.
            String balanceTitle = DisplayConfig.getInstance().beanTitle;
            SettingItemView siv = SettingItemView.createItemLaunching(
                    getActivity(),
                    balanceTitle,
                    "",
                    R.drawable.ic_mine_bean,
                    BeanMainFragment.class, null);
            siv.setSubtitle("爽！爽！爽！", getResources().getColor(R.color.highlight_red));
            sgv0.addItem(siv);
        }
        itemContainer.addView(sgv0);

        inviteItem = SettingGroupView.create(getActivity(), 6);
        {
            SettingItemView siv = SettingItemView.createItemWithListener(
                    getActivity(),
                    "邀请好友",
                    null,
                    R.drawable.ic_mine_invite,
                    new InviteFriendListener(this)
            );
            siv.setSubtitleColor(getResources().getColor(R.color.highlight_red));
            siv.setSubtitle("赠旺彩币,免费看预测", getResources().getColor(R.color.highlight_red));
            inviteItem.addItem(siv);
        }
        {
            SettingItemView siv = SettingItemView.createItemWithListener(
                    getActivity(),
                    "兑换旺彩币",
                    null,
                    R.drawable.ic_mine_exchange,
                    new ExchangeListener(this)
            );
            inviteItem.addItem(siv);
        }
        itemContainer.addView(inviteItem);
        // inviteItem holds both the invite and the exchange rows, so this one flag hides both.
        inviteItem.setVisibility(AppInfo.inviteEnabled ? View.VISIBLE : View.GONE);

        {
            SettingGroupView sgv = SettingGroupView.create(getActivity(), 6);

            {
                SettingItemView siv = SettingItemView.createItemWithListenerDes(
                        getActivity(),
                        "分享给好友",
                        null,
                        R.drawable.ic_mine_share,
                        "",
                        new ShareListener(this)
                );
                sgv.addItem(siv);
            }

            {
                SettingItemView siv = SettingItemView.createItemLaunching(
                        getActivity(),
                        "常见问题",
                        null,
                        R.drawable.ic_mine_faq,
                        FaqFragment.class, null
                );
                sgv.addItem(siv);
                siv.setDes("客服QQ123456789");
            }

            itemContainer.addView(sgv);
        }

        // 打赏
        rewardItem = SettingGroupView.create(getActivity(), 6);
        {
            SettingItemView siv = SettingItemView.createItemLaunching(
                    getActivity(),
                    DisplayConfig.getInstance().rewardTitle,
                    "我也打赏一点儿, 爽爽哒!",
                    R.drawable.ic_mine_bean,
                    DonateFragment.class, null
            );
            siv.highlight();
            rewardItem.addItem(siv);
        }
        itemContainer.addView(rewardItem);
        // onResume overwrites this through refreshLoginState, which also hides the row for
        // logged-out users.
        rewardItem.setVisibility(AppInfo.rewardEnabled ? View.VISIBLE : View.GONE);

        // 登出
        logoutItem = SettingGroupView.create(getActivity(), 6);
        // LogoutClickListener reads this field when clicked, so it is assigned here, while the
        // view is built.
        logoutCallback = new LogoutCallback(this);
        {
            SettingItemView siv = SettingItemView.createItemWithListener(
                    getActivity(),
                    "退出当前账户",
                    null,
                    R.drawable.ic_mine_logout,
                    new LogoutClickListener(this)
            );
            logoutItem.addItem(siv);
        }
        itemContainer.addView(logoutItem);

        // 登录界面
        if (needGotoLogin && !User.isLoggedIn()) {
            // Login is started with an ActivityIntent naming MineFragment. The current activity is
            // then finished so this screen is not left underneath.
            LoginActivity.start(getActivity(), new ActivityIntent(MineFragment.class));
            getActivity().finish();
        }

        // viewInitialized is inherited from BaseFragment and marks that the views above now exist.
        viewInitialized = true;

        return view;
    }

    /**
     * Shared with LogoutClickListener, which hands it to the logout dialog; null until
     * onCreateView runs.
     */
    ResponseCallback logoutCallback;

    /**
     * Called from onResume and LogoutCallback. It dereferences the header views, logoutItem and
     * rewardItem, so it must not run before onCreateView.
     */
    final void refreshLoginState() {
        if (User.isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
            logoutItem.setVisibility(View.VISIBLE);

            // Shown when the user is logged in and AppInfo.rewardEnabled, as in onCreateView.
            rewardItem.setVisibility(AppInfo.rewardEnabled ? View.VISIBLE : View.GONE);

            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(User.getCurrent().userName);
            // Loads the current user's icon URL. The logged-out branch instead clears the URL and
            // sets the default drawable.
            avatarImage.setImageUrl(User.getCurrent().icon);
        } else {
            loginButton.setVisibility(View.VISIBLE);
            logoutItem.setVisibility(View.GONE);

            rewardItem.setVisibility(View.GONE);

            nicknameText.setVisibility(View.GONE);
            nicknameText.setText("(未登录)");
            avatarImage.setImageUrl("");
            avatarImage.setImageResource(R.drawable.default_avatar);
        }
        // tipText is hidden whichever state applies.
        tipText.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoginState();
    }

    /**
     * Static helper that does not touch a fragment instance. A null args leaves the ActivityIntent
     * without arguments before it is routed.
     */
    public static final void launch(Context ctx, Class target, Bundle args) {
        ActivityIntent ai = new ActivityIntent(target);
        if (args != null)
            ai.setArguments(args);
        ActivityRouter.start(ctx, ai);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. The avatar, record, predict and plans entries send a
        // logged-out user to LoginActivity. The optional-feature entry opens without a login
        // check.
        int id = v.getId();
        if (id == R.id.login_button) {
            LoginActivity.start(getActivity(), null);
        } else if (id == R.id.avatar_image) {
            if (User.isLoggedIn()) {
                final User ui = User.getCurrent();
                // The profile page gets the user's id, icon and name, plus true, through
                // WebFragment.buildArgs.
                ActivityRouter.start(getActivity(), WebFragment.class,
                        WebFragment.buildArgs(ui.userId, ui.icon, ui.userName, true));
            } else {
                LoginActivity.start(getActivity(), null);
            }
        } else if (id == R.id.timeline_comment_view) {
            ActivityRouter.start(getActivity(), MoreFragment.class, null);
            // The event is logged after the route is started, using the activity as context.
            EventLogger.logEventSimple("TAB_GENGDUO", getActivity());
        } else if (id == R.id.mine_item_record) {
            if (!User.isLoggedIn()) {
                LoginActivity.start(getActivity(), null);
            } else {
                ActivityRouter.start(getActivity(), RechargeFragment.class, null);
            }
        } else if (id == R.id.mine_item_predict) {
            if (!User.isLoggedIn()) {
                LoginActivity.start(getActivity(), null);
            } else {
                ActivityRouter.start(getActivity(),
                        MyPredictionFragment.class,
                        MyPredictionFragment.buildArgs()
                );
            }
        } else if (id == R.id.mine_item_cv) {
            ActivityRouter.start(getActivity(), OptionalFeatureFragment.class, null);
        } else if (id == R.id.mine_item_ez) {
            if (!User.isLoggedIn()) {
                LoginActivity.start(getActivity(), null);
            } else {
                ActivityRouter.start(getActivity(), MyPlansFragment.class, null);
            }
        }
    }
}
