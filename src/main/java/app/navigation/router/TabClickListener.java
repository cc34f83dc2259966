package app.navigation.router;

import android.view.View;

/** Shows the page of one tab of HostActivity. */
class TabClickListener implements View.OnClickListener {
    final HostActivity host;
    final int index;

    TabClickListener(HostActivity host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        host.selectTab(index);
    }
}
