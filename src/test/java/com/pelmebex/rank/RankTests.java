package com.pelmebex.rank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pelmebex.core.R;
import com.pelmebex.core.api.ApiClient;
import com.pelmebex.core.domain.User;
import com.pelmebex.stub.server.StubServer;

import org.robolectric.Robolectric;

import app.navigation.router.ActivityIntent;
import app.navigation.router.ActivityRouter;
import app.navigation.router.HostActivity;

/** Helpers of the prediction tests: a signed-in stub-server user, the pages the app opened. */
class RankTests {

    static User login(String name) {
        StubServer.User account = StubServer.addUser(null, null, name);
        User user = new User();
        user.userId = account.id;
        user.token = account.token;
        user.sid = StubServer.openSession(account);
        user.userName = name;
        User.current = user;
        ApiClient.getInstance().setUser(user);
        return user;
    }

    static void logout() {
        User.current = null;
        ApiClient.getInstance().setUser(null);
    }

    /** The spec of the page the app asked to open last (null: none, or an Activity). */
    static ActivityIntent nextPage(Application app) {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : (ActivityIntent) next.getParcelableExtra(ActivityRouter.EXTRA_SPEC);
    }

    /** Shows a page the way the app opens it and returns its fragment. */
    static <T> T open(Application app, ActivityIntent spec) {
        Intent intent = ActivityRouter.createIntent(app, spec);
        Activity host = Robolectric.buildActivity(HostActivity.class, intent).setup().get();
        return (T) host.getFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
