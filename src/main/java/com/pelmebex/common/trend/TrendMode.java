package com.pelmebex.common.trend;

// The kinds of trend chart: the draw table with omissions (BASIC) and the count of each number (WINNUMDISTRIBUTION).
public enum TrendMode {
	UNKNOW, BASIC, WINNUMDISTRIBUTION
}
