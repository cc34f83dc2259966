/*
 * Seeds the test server's published map with one daletou prediction for the logged-in user. The
 * prediction page must list it with its hits. The optional-feature page must then show its
 * not-yet-open text.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.domain.User;
import com.pelmebex.stub.server.UserCenterRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class MyPredictionFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void listsTheUsersOwnPredictionsWithTheirHits() throws Exception {
        User user = login("预言家");
        List<JSONObject> bets = new ArrayList<JSONObject>();
        bets.add(new JSONObject().put("lottery_key", "daletou").put("category", "23").put("issue", "2024150")
                .put("predict", "05,07,18"));
        // The server keys published predictions by user id, so the page gets only this user's
        // list.
        UserCenterRoutes.published.put(user.userId, bets);
        ActivityRouter.start(app, MyPredictionFragment.class, MyPredictionFragment.buildArgs());
        View page = ((MyPredictionFragment) open(app)).getView();
        // The list has no id of its own; it is the first child of page_container.
        ListView list = (ListView) ((ViewGroup) page.findViewById(R.id.page_container)).getChildAt(0);
        assertTrue(TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // Each item is the issue and the predicted numbers, then the hits on a second line: of 05,
        // 07 and 18 the server counts 05 and 18 as hits for 2024150.
        assertEquals("第2024150期 红球20码：05,07,18\n命中：05,18", list.getAdapter().getItem(0));

        ActivityRouter.start(app, OptionalFeatureFragment.class, null);
        assertEquals("该功能暂未开放，敬请期待", text(((OptionalFeatureFragment) open(app)).getView(), R.id.page_text));
    }
}
