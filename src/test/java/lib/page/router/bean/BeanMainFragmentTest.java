/*
 * Checks the caibi account page: a user given 5 as an invite reward and charged 2 for viewing
 * numbers sees a balance of 3.0 and two entries, the newest first with its amount and the balance
 * after it. The page is started through ActivityRouter and opened and read with the
 * UserCenterTests helpers.
 */
package lib.page.router.bean;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.pelmebex.core.domain.User;
import com.pelmebex.stub.server.UserCenterRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.navigation.router.ActivityRouter;

@RunWith(RobolectricTestRunner.class)
public class BeanMainFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void showsTheBalanceAndTheEntriesNewestFirst() throws Exception {
        User user = login("存钱罐");
        UserCenterRoutes.addRecord(user.userId, "邀请好友奖励", 5);
        // spend returns whether the charge went through; 2 out of 5 must.
        assertTrue(UserCenterRoutes.spend(user.userId, "查看预测号码", 2));
        // The arguments are null; the page reads the account of the user logged in above.
        ActivityRouter.start(app, BeanMainFragment.class, null);
        View page = ((BeanMainFragment) open(app)).getView();
        // The balance text arrives after the load: 5 − 2 = 3.0.
        assertTrue(TestSupport.waitFor(() -> "余额：3.0个旺彩币".equals(text(page, R.id.page_text))));
        // The entry list is the first child of page_container.
        ListAdapter rows = ((ListView) ((android.view.ViewGroup) page.findViewById(R.id.page_container)).getChildAt(0)).getAdapter();
        assertTrue(TestSupport.waitFor(() -> rows.getCount() == 2));
        // A plain FrameLayout serves as the parent for building the row view.
        View newest = rows.getView(0, null, new FrameLayout(app));
        assertEquals("查看预测号码", text(newest, R.id.item_name));
        // The spend shows as -2.000 with three decimals, while balances show one.
        assertEquals("-2.000旺彩币", text(newest, R.id.item_profit));
        assertEquals("3.0旺彩币", text(newest, R.id.item_balance));
    }
}
