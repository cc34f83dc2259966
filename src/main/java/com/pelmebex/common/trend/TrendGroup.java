package com.pelmebex.common.trend;

import java.util.ArrayList;

// The charts of one lottery in the trend list: its icon (0 = the default one), title and chart requests.
public class TrendGroup {
	public int iconResId;
	public String title;
	public ArrayList requests = new ArrayList();
}
