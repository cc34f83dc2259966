/*
 * Robolectric tests drive the post detail page against the stub server that TestSupport.server()
 * starts. Each test signs users in with the shared helpers and creates posts and comments through
 * ApiClient. It then opens the page by routing a Bundle through ActivityRouter and HostActivity.
 * Loading is asynchronous, so every check on loaded data first polls with TestSupport.waitFor.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.CommunityTests.*;
import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.comment.ReplyItem;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.domain.User;
import com.pelmebex.rank.PredictionNumberFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class PostDetailFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    /**
     * Reruns the application's onCreate against the stub server, then signs out so no user is left
     * signed in from an earlier test.
     */
    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
        User.logout(app);
    }

    /**
     * The id goes in under "ik_msgid". ActivityRouter.start only records the started intent, so
     * open() must follow it; open() builds the host activity from that intent and returns its
     * fragment.
     */
    private PostDetailFragment openPost(String id) {
        Bundle args = new Bundle();
        args.putString("ik_msgid", id);
        ActivityRouter.start(app, PostDetailFragment.class, args);
        return open(app);
    }

    @Test
    public void showsThePostThenCommentsLikesAndFollows() throws Exception {
        final User author = login("楼主");
        final String id = publish("今天<b>晒票</b>", "4");
        // The author adds one comment, so the page has exactly one comment to list when it loads.
        call(cb -> ApiClient.getInstance().postComment(0, cb, DisplayUtil.encodeContent("沙发"), id, null, null));
        // The page is viewed by a second user, so the follow button offers to follow the author.
        login("网友");
        final PostDetailFragment page = openPost(id);
        // Checks made before the post and its comment arrive would race the load, so the test
        // polls until both are present.
        assertTrue(TestSupport.waitFor(() -> page.post != null && page.commentAdapter.getCount() == 1));
        assertEquals("楼主", text(page.getView(), R.id.name_text));
        // The markup in the published text comes back in the view as literal tags.
        assertTrue(text(page.getView(), R.id.content_text).contains("今天<b>晒票</b>"));
        assertEquals("共1条评论", page.commentCountText.getText().toString());
        assertTrue(TestSupport.waitFor(() -> " 加关注 ".equals(text(page.getView(), R.id.follow_button))));

        // Sending with an empty input only shows a toast.
        page.getView().findViewById(R.id.forward_text).performClick();
        assertTrue(toast("输入不能为空"));
        // A tap on a comment makes it the one answered.
        page.commentAdapter.getView(0, null, (ViewGroup) page.getView().findViewById(R.id.list_view)).performClick();
        ((EditText) page.getView().findViewById(R.id.comment_input)).setText("同意");
        // The reply goes to the comment tapped just before. It is listed first and carries that
        // comment in replyTo. The reply count becomes 2: the original comment plus this reply.
        page.getView().findViewById(R.id.forward_text).performClick();
        assertTrue(TestSupport.waitFor(() -> page.commentAdapter.getCount() == 2));
        ReplyItem reply = (ReplyItem) page.commentAdapter.getItem(0);
        assertEquals("同意", reply.content);
        assertEquals("沙发", reply.replyTo.content);
        assertEquals("2", page.replyCountText.getText().toString());

        page.likeLayout.performClick();
        assertTrue(TestSupport.waitFor(() -> "1".equals(page.likeCountText.getText().toString())));
        page.getView().findViewById(R.id.follow_button).performClick();
        assertTrue(TestSupport.waitFor(() -> " 已关注 ".equals(text(page.getView(), R.id.follow_button))));
        // Reads the author's fan count from the server, so the follow is confirmed beyond the
        // button text.
        assertEquals(1, call(cb -> ApiClient.getInstance().loadFollowCount(0, cb, author.userId)).getInt("fans"));
    }

    @Test
    public void aLockedPredictionLinksToTheNumbersOfItsIssue() throws Exception {
        login("大师乙");
        // Publishes a "pay" post whose JSON body names an issue and a lottery key. The page's
        // detail link reads "查看号码" and queues PredictionNumberFragment.
        final String id = call(cb -> ApiClient.getInstance().publishSocial(0, cb, "pay", "{\"title\":\"2024001期\","
                + "\"locked_text\":\"付费可见\",\"has_detail\":true,\"issue\":\"2024001\",\"lottery_key\":\"shuangseqiu\"}", null, "1"))
                .getJSONObject("data").getString("id");
        final PostDetailFragment page = openPost(id);
        assertTrue(TestSupport.waitFor(() -> page.post != null));
        assertEquals("查看号码", text(page.getView(), R.id.detail_text));
        page.getView().findViewById(R.id.detail_text).performClick();
        assertEquals(PredictionNumberFragment.class, nextPage(app).getFragmentClass());
    }

    @Test
    public void aMissingPostIsReported() throws Exception {
        // Id "0" reaches the server and is reported with a toast. An empty id ends with a dialog
        // showing instead.
        openPost("0");
        assertTrue(TestSupport.waitFor(() -> toast("动态不存在")));
        openPost("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
