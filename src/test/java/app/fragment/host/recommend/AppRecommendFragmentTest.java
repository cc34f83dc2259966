/*
 * Opens the recommendation page through ActivityRouter, hosts it in HostActivity under
 * Robolectric, and checks the header title and that the list's first child is the text saying no
 * apps are recommended.
 */
package app.fragment.host.recommend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

import com.pelmebex.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRecommendFragmentTest {

    @Test
    public void showsTheRecommendationListOfTheAdsSdk() {
        ActivityRouter.start(RuntimeEnvironment.getApplication(), AppRecommendFragment.class, null);
        // The router only records the intent it starts; building HostActivity from that intent and
        // calling setup() runs the lifecycle, so the fragment has a view.
        Activity activity = Robolectric.buildActivity(HostActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View page = activity.getFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertEquals("应用推荐", ((TextView) page.findViewById(R.id.header_title)).getText().toString());
        ViewGroup list = (ViewGroup) page.findViewById(R.id.recommend_list);
        // The first child being the empty-message TextView shows the list got no entries here.
        assertEquals("暂无推荐应用", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
