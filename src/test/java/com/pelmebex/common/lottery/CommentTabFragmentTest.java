/*
 * Runs the community feed against posts this test publishes through the stub. It covers
 * newest-first order, twenty posts a page, a banner every fifth row, the sort popup, paging
 * without repeats, topic filtering, and liking and replying. The adapter sits inside a
 * HeaderViewListAdapter, so the helpers unwrap it and build rows fresh with getView to reach their
 * child views.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.CommunityTests.*;
import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.LoginActivity;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.comment.CommentAdapter;
import com.pelmebex.common.comment.CommentItem;
import com.pelmebex.common.comment.ReplyItem;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.view.TopicsBlock;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class CommentTabFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
        // Logging out after onCreate keeps a login restored from preferences from carrying into
        // this test.
        User.logout(app);
        // The feed's banner images are on hosts the code names: no test fetches them.
        ImageLoader.getInstance().denyNetworkDownloads(true);
    }

    /**
     * listView holds a HeaderViewListAdapter, and the CommentAdapter it wraps holds the posts.
     */
    private static CommentAdapter feed(CommentTabFragment tab) {
        return (CommentAdapter) ((HeaderViewListAdapter) tab.listView.getAdapter()).getWrappedAdapter();
    }

    /**
     * Builds a new view for the position with no recycled view. This also runs the adapter's
     * per-row work, such as fetching the next page at the last row.
     */
    private static View row(CommentTabFragment tab, int position) {
        return feed(tab).getView(position, null, tab.listView);
    }

    /**
     * Collects every item's post id in list order, for the order and duplicate checks.
     */
    private static List<String> ids(CommentTabFragment tab) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < feed(tab).getCount(); i++) {
            ids.add(((CommentItem) feed(tab).getItem(i)).id);
        }
        return ids;
    }

    @Test
    public void listsPostsNewestFirstPagesFiltersByTopicAndLikes() throws Exception {
        // 22 posts are published: one with topic "1", twenty with topic "5", then one with topic
        // "4". That is more than the 20 a first page holds.
        login("作者");
        String first = publish("第一帖", "1");
        for (int i = 0; i < 20; i++) {
            publish("灌水" + i, "5");
        }
        String last = publish("晒票了", "4");
        User.logout(app);
        ActivityRouter.start(app, CommentTabFragment.class, null);
        final CommentTabFragment tab = open(app);
        assertTrue(TestSupport.waitFor(() -> feed(tab).getCount() == 20));
        // Newest first puts the last published post at index 0. Its title reads 晒票, not its text
        // 晒票了.
        assertEquals(last, ids(tab).get(0));
        assertEquals("晒票", ((CommentItem) feed(tab).getItem(0)).title);
        // Every fifth post carries a banner; the first one opens its page.
        row(tab, 4).findViewById(R.id.NetworkImageView_ads).performClick();
        assertEquals(WebViewFragment.class, nextPage(app).getFragmentClass());
        // Choosing menu_top in the sort popup must close the popup.
        tab.sortButton.performClick();
        assertTrue(tab.sortPopup.isShowing());
        tab.sortPopup.getContentView().findViewById(R.id.menu_top).performClick();
        assertFalse(tab.sortPopup.isShowing());
        // Showing the last row fetches the next page from the cursor on: no post twice.
        row(tab, 19);
        // Building row 19 fetched more posts, and the id set is as large as the list, so no post
        // appears twice.
        assertTrue(TestSupport.waitFor(() -> feed(tab).getCount() > 20));
        assertEquals(feed(tab).getCount(), new HashSet<String>(ids(tab)).size());

        // The topics block is looked up in the list by a raw id value.
        final TopicsBlock topics = (TopicsBlock) tab.listView.findViewById(0x7f0d0236);
        assertTrue(TestSupport.waitFor(() -> topics.getChildCount() > 0));
        ((ViewGroup) topics.getChildAt(0)).getChildAt(0).performClick();
        // The first topic's filter brings back the topic "1" post, and every row then carries the
        // 双色球 title.
        assertTrue(TestSupport.waitFor(() -> ids(tab).contains(first)));
        for (int i = 0; i < feed(tab).getCount(); i++) {
            assertEquals("双色球", ((CommentItem) feed(tab).getItem(i)).title);
        }

        // A like while logged out starts the login screen instead.
        row(tab, 0).findViewById(R.id.LinearLayout_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        login("读者");
        // The first post's row is found by its id, because its position depends on the filter.
        final View liked = row(tab, ids(tab).indexOf(first));
        liked.findViewById(R.id.LinearLayout_like).performClick();
        // One like sets the like text to "1" and marks the item liked.
        assertTrue(TestSupport.waitFor(() -> "1".equals(((TextView) liked.findViewById(R.id.like_text)).getText().toString())));
        assertTrue(((CommentItem) feed(tab).getItem(ids(tab).indexOf(first))).liked);
        liked.findViewById(R.id.LinearLayout_replyBox).performClick();
        ((EditText) liked.findViewById(R.id.EditText_replyInput)).setText("顶");
        // After the reply is sent, the likeNum view must read "1" and the item's first reply must
        // hold the text.
        liked.findViewById(R.id.TextView_submittReply).performClick();
        assertTrue(TestSupport.waitFor(() -> "1".equals(((TextView) liked.findViewById(R.id.likeNum)).getText().toString())));
        assertEquals("顶", ((ReplyItem) ((CommentItem) feed(tab).getItem(ids(tab).indexOf(first))).replies.get(0)).content);
    }
}
