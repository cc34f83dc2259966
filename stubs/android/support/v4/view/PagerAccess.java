// Bridge to two package-private members of support-v4 r7 (public in later releases), as its PagerTitleStrip uses them.
package android.support.v4.view;

import android.database.DataSetObserver;

public class PagerAccess {
	public static void observe(PagerAdapter adapter, DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	public static void follow(ViewPager pager, ViewPager.OnPageChangeListener listener) {
		pager.setInternalPageChangeListener(listener);
	}
}
