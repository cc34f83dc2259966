package com.pelmebex.common.lottery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.pelmebex.core.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.domain.User;
import com.pelmebex.core.view.SettingItemView;
import com.pelmebex.stub.server.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

/** Helpers of the user center tests: a signed-in user of the stub server, the page the app opened, its rows. */
public class UserCenterTests {

    /** A new stub-server user, signed in in the app. */
    public static User login(String name) {
        StubServer.User account = StubServer.addUser(null, null, name);
        User user = new User();
        user.userId = account.id;
        user.token = account.token;
        user.sid = StubServer.openSession(account);
        user.userName = name;
        user.icon = "";
        User.current = user;
        ApiClient.getInstance().setUser(user);
        return user;
    }

    /** The spec of the page the app asked to open last. */
    public static ActivityIntent nextPage(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : (ActivityIntent) next.getParcelableExtra(ActivityRouter.EXTRA_SPEC);
    }

    /** Shows the page the app asked to open last and returns its fragment. */
    public static <T> T open(Application app) {
        Activity host = Robolectric.buildActivity(HostActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        return (T) host.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The setting row with this title. */
    public static View row(View root, String title) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        ViewParent v = found.get(0).getParent();
        while (!(v instanceof SettingItemView)) {
            v = v.getParent();
        }
        return (View) v;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static boolean toast(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }
}
