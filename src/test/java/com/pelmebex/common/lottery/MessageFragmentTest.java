/*
 * Checks the message centre from both sides of a comment. One user publishes a post, a second
 * comments twice, and the current user is then switched back to the author by hand. The comment
 * feed's badge, the message list, opening a message, the tip switch, per-row delete in edit mode,
 * the offline case and delete-all are then checked against the server's stored list. Each test
 * logs out first and blocks network image downloads.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.CommunityTests.*;
import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.config.PreferenceHelper;
import com.pelmebex.core.domain.User;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.time.Duration;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
        User.logout(app);
        // The feed's banner images are on hosts the code names: no test fetches them.
        ImageLoader.getInstance().denyNetworkDownloads(true);
    }

    @Test
    public void badgeListOpenMarkReadAndDeleteAll() throws Exception {
        User author = login("作者乙");
        // publish returns the post's id, which the comments and later the opened page's arguments
        // refer to.
        final String post = publish("求号", "1");
        login("评论者");
        call(cb -> ApiClient.getInstance().postComment(0, cb, DisplayUtil.encodeContent("送你一注"), post, null, null));
        call(cb -> ApiClient.getInstance().postComment(0, cb, DisplayUtil.encodeContent("再送一注"), post, null, null));
        // Both the static current user and the API client's user are switched, so the page and the
        // later loadMqList calls act as the author.
        User.current = author;
        ApiClient.getInstance().setUser(author);

        // The feed's badge shows the unread count a second after it opens.
        PreferenceHelper.getInstance().putInt("key_msg_tip_time", 0);
        ActivityRouter.start(app, CommentTabFragment.class, null);
        final View feed = ((CommentTabFragment) open(app)).getView();
        // The main looper's clock moves 1100 ms, just past the one second, so the delayed badge
        // update runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(TestSupport.waitFor(() -> "2".equals(((TextView) feed.findViewById(0x7f0d00f2)).getText().toString())));

        ActivityRouter.start(app, MessageFragment.class, null);
        final MessageFragment page = open(app);
        assertTrue(TestSupport.waitFor(() -> page.adapter != null && page.adapter.getCount() == 2));
        // Opening the list sets the stored unread count to 0; the default of -1 tells a missing
        // key apart from a reset one.
        assertEquals(0, PreferenceHelper.getInstance().getInt("key_msg_tip", -1));
        View row = page.adapter.getView(0, null, page.listView);
        assertEquals("评论者 评论了你的动态", text(row, R.id.msgItemTitle));
        row.performClick();
        final ActivityIntent[] opened = new ActivityIntent[1];
        // The page found is stored in a one-element array because a lambda may capture only
        // effectively final locals.
        assertTrue(TestSupport.waitFor(() -> (opened[0] = nextPage(app)) != null));
        assertEquals(PostDetailFragment.class, opened[0].getFragmentClass());
        assertEquals(post, opened[0].getArguments().getString("ik_msgid"));
        assertEquals("评论者", opened[0].getArguments().getString("ik_comment_name"));
        // The server now marks the first message read, so the tap both opened the post and
        // reported the read.
        assertEquals(1, call(cb -> ApiClient.getInstance().loadMqList(0, cb, null)).getJSONArray("data").getJSONObject(0).getInt("read"));

        // A tap on a read row's icon sends nothing; in edit mode the rebound icon deletes the row.
        View icon = row.findViewById(R.id.msgItemSwitcher);
        icon.performClick();
        page.getView().findViewById(R.id.msgTipSwitch).performClick();
        assertFalse(PreferenceHelper.getInstance().isMsgTipEnabled());
        page.getView().findViewById(R.id.rightBtn).performClick();
        assertEquals(View.VISIBLE, page.deleteBar.getVisibility());
        // The row is rebound with itself as the convert view, so the icon object held above gets
        // the edit-mode listener.
        page.adapter.getView(0, row, page.listView);
        assertTrue(icon.isEnabled());
        // Offline, the tap deletes nothing and the icon stays usable.
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is kept so it can be restored after the offline tap.
        NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);
        icon.performClick();
        assertTrue(icon.isEnabled());
        network.setActiveNetworkInfo(online);
        icon.performClick();
        // The delete goes through the server, so the count is polled until one row is left.
        assertTrue(TestSupport.waitFor(() -> page.adapter.getCount() == 1));
        page.deleteBar.performClick();
        assertTrue(TestSupport.waitFor(() -> page.adapter.getCount() == 0 && page.deleteBar.getVisibility() == View.GONE));
        // The server's list is empty too, so delete-all removed the messages remotely, not only
        // from the adapter.
        assertEquals(0, call(cb -> ApiClient.getInstance().loadMqList(0, cb, null)).getJSONArray("data").length());
    }
}
