/*
 * Checks that the FAQ page lists 12 questions with their answers folded until tapped, and that the
 * menu's feedback dialog passes typed text to FeedbackAgent. Each question is a group: child 0 is
 * the tappable question and child 1 is its answer.
 */
package com.pelmebex.common.lottery;

import static com.pelmebex.common.lottery.UserCenterTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.pelmebex.TestSupport;
import com.pelmebex.app.shuangseqiu.R;
import com.pelmebex.common.ApplicationBase;
import com.umeng.fb.FeedbackAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.navigation.router.ActivityRouter;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqFragmentTest {

    private final ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestSupport.server();
        app.onCreate();
    }

    @Test
    public void answersOpenOnTapAndFeedbackIsSent() {
        ActivityRouter.start(app, FaqFragment.class, null);
        View page = ((FaqFragment) open(app)).getView();
        ViewGroup questions = (ViewGroup) page.findViewById(R.id.questions);
        assertEquals(12, questions.getChildCount());
        ViewGroup first = (ViewGroup) questions.getChildAt(0);
        assertEquals(View.GONE, first.getChildAt(1).getVisibility());
        first.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());

        // The menu opens an alert dialog whose custom view is the text field.
        page.findViewById(R.id.page_menu).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("走势图能横屏吗");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the positive button posted, so the text reaches
        // FeedbackAgent.sent before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FeedbackAgent.sent.contains("走势图能横屏吗"));
    }
}
