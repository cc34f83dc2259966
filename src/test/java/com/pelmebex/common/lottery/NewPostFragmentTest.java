/*
 * Publishes a post through the new-post page and checks what the test server stored. An empty
 * publish only toasts. After a topic is picked, a picture is handed to the page as a picker result
 * and text is typed, publishing finishes the page with RESULT_OK. The newest post is then read
 * back through the API to check its content, its title, its author id and an uploaded image whose
 * bytes match the picked file.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.CommunityTests.*;
import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.view.TopicsBlock;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class NewPostFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
        User.logout(app);
    }

    @Test
    public void publishesTheTextTopicAndPicturesThenCloses() throws Exception {
        User me = login("发帖人");
        ActivityRouter.start(app, NewPostFragment.class, null);
        final NewPostFragment page = open(app);
        View view = page.getView();
        view.findViewById(R.id.publish).performClick();
        // An empty input is refused before anything is sent.
        assertTrue(toast("输入不能为空"));

        final TopicsBlock topics = (TopicsBlock) view.findViewById(R.id.topics_block);
        // Topics load in the background; the second child of the first topic group is the one
        // tapped.
        assertTrue(TestSupport.waitFor(() -> topics.getChildCount() > 0));
        ((ViewGroup) topics.getChildAt(0)).getChildAt(1).performClick();
        File picture = File.createTempFile("pick", ".jpg");
        // Three known bytes let the uploaded copy be compared byte for byte.
        Files.write(picture.toPath(), new byte[] {1, 2, 3});
        // The picker result goes straight into onActivityResult with request code 1 and a file
        // Uri, without any picker activity.
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) view.findViewById(R.id.post_input)).setText("大乐透 晒票");
        view.findViewById(R.id.publish).performClick();
        assertTrue(TestSupport.waitFor(() -> page.getActivity().isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(page.getActivity()).getResultCode());

        // The first entry of the returned data is taken as the post just published.
        JSONObject post = call(cb -> ApiClient.getInstance().loadSocialList(0, cb, "id", null, null, null, true, false, false))
                .getJSONArray("data").getJSONObject(0);
        assertEquals("大乐透 晒票", post.getString("content"));
        // The stored title is 大乐透, the first word of the text.
        assertEquals("大乐透", post.getString("title"));
        assertEquals(me.userId, post.getString("user_id"));
        String image = post.getJSONArray("images").getString(0);
        // Upload names start with the author id and an underscore under /static/uploads/.
        assertTrue(image.contains("/static/uploads/" + me.userId + "_"));
        // The image url is fetched from the server to prove the upload kept the file's bytes.
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(new byte[] {1, 2, 3}, in.readAllBytes());
        }
    }
}
