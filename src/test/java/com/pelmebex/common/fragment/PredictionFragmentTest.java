/*
 * Opens the 大乐透 prediction page and checks its header, its score line and the rows of two category
 * segments. Row text is compared with a direct ApiClient request for the first sorted category, so
 * the screen and the test read the same stub answer.
 */
package com.pelmebex.common.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.TestSupport;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.common.R;
import com.pelmebex.common.lottery.CommunityTests;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.view.SegmentLayout;
import com.pelmebex.rank.PredictionCatalog;
import com.pelmebex.rank.model.RankItem;

import org.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

@RunWith(RobolectricTestRunner.class)
public class PredictionFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    /** The coming issue's recommended numbers of 大乐透, per strategy category, under their score. */
    @Test
    public void recommendsNumbersPerCategory() throws Exception {
        ActivityRouter.start(app, PredictionFragment.class, null);
        // setup() attaches the routed fragment, and its container view holds every field read
        // below.
        Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View page = host.findViewById(R.id.fragment_container);
        TextView score = (TextView) page.findViewById(R.id.predict_score);
        ListView list = (ListView) page.findViewById(R.id.predict_list);
        assertEquals("大乐透预测推荐", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        // 红球大底 of 大乐透: 红球20码 and 红球10码.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 2 && score.getText().length() > 0));
        // The issue shown is the one after the stub's newest draw.
        assertTrue(score.getText().toString().startsWith("第2024151期推荐  近10期推荐命中率"));
        // Each row shows the numbers the server answered for it (no hits yet: commas become two spaces).
        RankItem first = (RankItem) PredictionCatalog.getSortedCategories("daletou").get(0);
        // This is the same request the page makes: page 1, daletou, and the category id parsed
        // from the RankItem. call blocks until the answer arrives.
        JSONArray answer = CommunityTests.call(cb -> ApiClient.getInstance().loadPredictNums(1, cb, "", "daletou",
                Integer.parseInt(first.id), "", false)).getJSONArray("list");
        for (int i = 0; i < 2; i++) {
            // A stored "01,05" is expected on screen as "01  05".
            assertEquals(answer.getJSONObject(i).getString("predict").replaceAll(",", "  "), ((TextView) list.getAdapter()
                    .getView(i, null, list).findViewById(R.id.tv_predict_number)).getText().toString());
        }

        ((SegmentLayout) page.findViewById(R.id.predict_segments)).getChildAt(3).performClick();
        // Segment child 3 loads another category set. Four rows appear, and row 2's right-hand
        // label is 蓝球定一.
        assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 4));
        assertEquals("蓝球定一", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_right)).getText().toString());
    }
}
