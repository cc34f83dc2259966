/*
 * Hosts fragment pages described by the Intent, either one ActivityIntent or a HostActivitySpec
 * whose entries become equal-width tabs in host_tabs. onCreate reads both extras, builds the tabs,
 * picks the first page, sets the title and header, and finishes when there is no page. selectTab
 * swaps the fragment in fragment_container. Back presses and activity results go to whatever
 * fragment is there.
 */
package app.navigation.router;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmebex.core.R;
import com.pelmebex.core.stats.BaseFragment;
import com.pelmebex.core.stats.StatsActivity;

/**
 * The one host of fragment pages: shows the fragment of an ActivityIntent with its arguments and
 * title, or the tabs of a HostActivitySpec; gives back presses and results to the fragment first.
 */
public class HostActivity extends StatsActivity {

    private ActivityIntent spec;
    private HostActivitySpec hostSpec;
    private LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host);
        initHeader();
        spec = (ActivityIntent) getIntent().getParcelableExtra(ActivityRouter.EXTRA_SPEC);
        hostSpec = (HostActivitySpec) getIntent().getParcelableExtra(ActivityRouter.EXTRA_HOST_SPEC);
        int selected = 0;
        // Tabs are built only when the spec has at least one entry.
        if (hostSpec != null && !hostSpec.fragmentSpecs.isEmpty()) {
            tabs = (LinearLayout) findViewById(R.id.host_tabs);
            tabs.setVisibility(View.VISIBLE);
            for (int i = 0; i < hostSpec.fragmentSpecs.size(); i++) {
                ActivityIntent tab = (ActivityIntent) hostSpec.fragmentSpecs.get(i);
                TextView tabView = new TextView(this);
                tabView.setText(tab.getTitle());
                tabView.setGravity(Gravity.CENTER);
                tabView.setCompoundDrawablesWithIntrinsicBounds(0, tab.iconRes, 0, 0);
                tabView.setOnClickListener(new TabClickListener(this, i));
                tabs.addView(tabView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                // When several tabs are marked selected, the last one wins. With none marked, tab
                // 0 is shown.
                if (tab.selected) {
                    selected = i;
                }
            }
            // From here spec tracks the visible tab, so the header and onStart use that tab's
            // flags.
            spec = (ActivityIntent) hostSpec.fragmentSpecs.get(selected);
        }
        if (spec == null) {
            finish();
            return;
        }
        // A tabbed page keeps the HostActivitySpec's title for every tab.
        String title = hostSpec != null ? hostSpec.title : spec.getTitle();
        setTitle(title);
        setHeaderTitle(title);
        // The header shows only when the spec allows an action bar and the title is non-empty.
        findViewById(R.id.header_bar).setVisibility(spec.actionBar && !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
        // After recreation the fragment manager restores the previous fragment itself, so no new
        // one is made here.
        if (savedInstanceState == null) {
            selectTab(selected);
        }
    }

    /** Shows the page of tab index (the only page when there are no tabs). */
    void selectTab(int index) {
        if (hostSpec != null) {
            spec = (ActivityIntent) hostSpec.fragmentSpecs.get(index);
            // Only the chosen tab's view is marked selected.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                tabs.getChildAt(i).setSelected(i == index);
            }
        }
        // Fragment.instantiate builds the class by name through its no-argument constructor and
        // attaches the arguments.
        Fragment fragment = Fragment.instantiate(this, spec.className, spec.getArguments());
        // replace drops the page that was shown, so each tab switch builds a fresh fragment.
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    Fragment currentFragment() {
        return getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The page's own close button, when it has one, follows the spec.
        View close = findViewById(R.id.close);
        // This only hides the button; a spec that allows it leaves the view as the layout set it.
        if (close != null && spec != null && !spec.closeButton) {
            close.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = currentFragment();
        // A BaseFragment that returns true has handled the press. Otherwise the activity's default
        // back handling runs.
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = currentFragment();
        // Results of requests the activity itself started, such as through
        // ActivityRouter.startForResult, reach the current page here.
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
