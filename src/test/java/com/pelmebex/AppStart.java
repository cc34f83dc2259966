/*
 * Runs outside the normal test run: main starts the server and sets lottery.host to its address
 * before JUnitCore runs launch, so the application Robolectric creates for the run already sees
 * that host. launch then builds whichever launcher activity the package manager reports and walks
 * its view tree, printing the visible texts.
 */
package com.pelmebex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmebex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way Android does, with Robolectric as the host: the stub server, then the
 * application from the manifest, then the manifest's launcher activity; prints the texts it
 * shows. Run by the README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // A first argument is parsed as the port; with none, 0 is passed and the port
        // StubServer.start returns is the one used.
        int port = StubServer.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("lottery.host", "127.0.0.1:" + port);
        System.out.println("stub server on port " + port);
        // The exit status follows the run: 0 when launch passed, 1 otherwise.
        System.exit(new JUnitCore().run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher;
        try {
            // If the manifest names a launcher class that is not on the classpath, launch prints
            // that and returns without failing.
            launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + e.getMessage() + " is not in the build");
            return;
        }
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with all its children; TextViews, buttons
        // included, print their text, groups recurse in child order, and other views print
        // nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
