/*
 * Robolectric tests of the router and the shared pages: each test starts a page through
 * ActivityRouter or a page's own launcher, then opened() turns the intent the application recorded
 * into a set-up HostActivity so the hosted fragment and its views can be checked. The tests cover
 * arguments and results passing through the router, WebViewFragment's close, back, alert and error
 * handling, the school list's row clicks and the about page's version.
 */
package app.navigation.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmebex.common.lottery.AboutFragment;
import com.pelmebex.common.lottery.LotterySchoolFragment;
import com.pelmebex.common.lottery.WebViewFragment;
import com.pelmebex.core.R;
import com.pelmebex.core.api.AppConfig;
import com.pelmebex.core.api.UrlBuilder;
import com.pelmebex.core.stats.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Test page: its view is a TextView showing the "k" argument, and onActivityResult keeps the
     * code it receives in result, so a test can see both arguments and results reach the fragment.
     */
    public static class ArgFragment extends BaseFragment {
        int result;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            TextView view = new TextView(getActivity());
            view.setText(getArguments().getString("k"));
            return view;
        }

        @Override
        public void onActivityResult(int request, int result, Intent data) {
            this.result = result;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host Activity for the last page the app asked to open. */
    private Activity opened() {
        // getNextStartedActivity removes the intent from the application's record, so each call
        // takes one started page; call it once per page opened.
        return Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void routerOpensAFragmentWithItsArgumentsAndReturnsItsResult() {
        Bundle args = new Bundle();
        args.putString("k", "v");
        ActivityRouter.start(app, ArgFragment.class, args);
        Activity host = opened();
        // The router places the fragment in R.id.fragment_container of the host.
        ArgFragment fragment = (ArgFragment) host.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("v", ((TextView) fragment.getView()).getText().toString());

        // A page opened for result from the fragment must reach the host with request code 7.
        fragment.startPageForResult(new ActivityIntent(AboutFragment.class), 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        // receiveResult hands RESULT_OK to the host for that intent; the fragment's result field
        // then proves the host passed it on to the fragment.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Activity.RESULT_OK, fragment.result);
    }

    @Test
    public void browserLoadsItsSpecAppliesItsFlagsAndGoesBackThenCloses() {
        WebViewFragment.launch("Title", "http://127.0.0.1:9/x", app);
        Activity plain = opened();
        assertEquals("Title", ((TextView) plain.findViewById(R.id.header_title)).getText().toString());
        WebView view = (WebView) plain.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:9/x", shadowOf(view).getLastLoadedUrl());
        // Opened through launch, the page registers no JavaScript interface under that name.
        assertNull(shadowOf(view).getJavascriptInterface("WangcaiJsBridgeV1"));
        plain.findViewById(R.id.close).performClick();
        assertTrue(plain.isFinishing());

        // A spec built with newInstance and this extra set opens a page that does register the
        // interface, as the next assertion checks.
        ActivityRouter.start(app, WebViewFragment.newInstance("http://127.0.0.1:9/y", "T", true, true, true, false)
                .putExtra("ksenfp_c0032_", true));
        Activity bridged = opened();
        view = (WebView) bridged.findViewById(R.id.webview);
        assertNotNull(shadowOf(view).getJavascriptInterface("WangcaiJsBridgeV1"));
        // While the WebView has history, back steps it back once and leaves the page open; once it
        // has none, the same button finishes the activity.
        shadowOf(view).setCanGoBack(true);
        bridged.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(bridged.isFinishing());
        shadowOf(view).setCanGoBack(false);
        bridged.findViewById(R.id.back).performClick();
        assertTrue(bridged.isFinishing());
    }

    @Test
    public void browserShowsJsAlertsAndTheErrorPage() {
        WebViewFragment.launch("Title", "http://127.0.0.1:9/x", app);
        WebView view = (WebView) opened().findViewById(R.id.webview);
        // A JsResult is built by reflection around a proxy ResultReceiver whose every call returns
        // null, so the chrome client's onJsAlert can be called directly.
        Object receiver = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {JsResult.ResultReceiver.class}, (proxy, method, args) -> null);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(JsResult.ResultReceiver.class, receiver));
        shadowOf(view).getWebChromeClient().onJsAlert(view, "http://127.0.0.1:9/x", "hello", result);
        // The alert must appear as a showing dialog whose dialog_message text is the alert's
        // message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message));
        assertEquals("hello", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());

        // An error for the page's URL makes the client load the bundled web404.html asset in its
        // place.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "down", "http://127.0.0.1:9/x");
        assertEquals("file:///android_asset/web404.html", shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void schoolListOpensThePageOfTheRowAndAboutShowsTheVersion() {
        ActivityRouter.start(app, LotterySchoolFragment.class, null);
        ListView list = (ListView) opened().findViewById(R.id.list_view);
        // Clicking row 2 must open a page whose url argument is baseUrl plus
        // UrlBuilder.schoolPaths[2], so row positions and path indexes line up.
        shadowOf(list).performItemClick(2);
        Intent page = shadowOf(app).getNextStartedActivity();
        // The started intent carries the router's ActivityIntent under EXTRA_SPEC, and its
        // arguments hold the url.
        ActivityIntent spec = page.getParcelableExtra(ActivityRouter.EXTRA_SPEC);
        assertEquals(AppConfig.getInstance().baseUrl + UrlBuilder.schoolPaths[2], spec.getArguments().getString("url"));

        ActivityRouter.start(app, AboutFragment.class, null);
        assertEquals("版本：1.0",
                ((TextView) opened().findViewById(R.id.version_text)).getText().toString());
    }
}
