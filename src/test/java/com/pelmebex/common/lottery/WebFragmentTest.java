/*
 * Robolectric test of a user's page, opened by a second user against the stub server. It checks
 * that the page lists the owner's one post, follows the owner and shows the fan count rising.
 * Tapping the fan count routes to the fan list, which shows the follower.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.CommunityTests.*;
import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.comment.CommentItem;
import com.pelmebex.core.domain.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
        User.logout(app);
    }

    @Test
    public void showsTheUsersPostsFollowsAndListsTheFans() throws Exception {
        User master = login("大师");
        String post = publish("我的预测", "1");
        login("粉丝甲");
        // A fan opens the master's page, so the follow button starts out offering to follow.
        ActivityRouter.start(app, WebFragment.class, WebFragment.buildArgs(master.userId, "", "大师", false));
        final WebFragment page = open(app);
        final ListView posts = (ListView) page.getView().findViewById(R.id.list_view);
        assertEquals("大师", text(page.getView(), R.id.user_name));
        // Polls until both the post list and the follow state have loaded.
        assertTrue(TestSupport.waitFor(() -> posts.getAdapter().getCount() == 1 && " 加关注 ".equals(text(page.getView(), R.id.follow_button))));
        assertEquals(post, ((CommentItem) posts.getAdapter().getItem(0)).id);
        assertEquals("粉丝 0", text(page.getView(), R.id.fans_text));

        // After following, the fan count goes from 0 to 1 and the button switches to followed.
        page.getView().findViewById(R.id.follow_button).performClick();
        assertTrue(TestSupport.waitFor(() -> "粉丝 1".equals(text(page.getView(), R.id.fans_text))));
        assertEquals(" 已关注 ", text(page.getView(), R.id.follow_button));

        // The fans count queues FollowListFragment with "ik_is_fans" set. The test starts that
        // spec itself and opens it, and the list holds the one follower.
        page.getView().findViewById(R.id.fans_text).performClick();
        ActivityIntent spec = nextPage(app);
        assertEquals(FollowListFragment.class, spec.getFragmentClass());
        assertTrue(spec.getArguments().getBoolean("ik_is_fans"));
        ActivityRouter.start(app, spec);
        final FollowListFragment fans = open(app);
        final ListView list = (ListView) fans.getView().findViewById(R.id.list);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("粉丝甲", ((User) list.getAdapter().getItem(0)).userName);
    }
}
