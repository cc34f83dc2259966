package com.pelmebex.common.trend;

// One chart a lottery offers: its kind, its button name and its id (the kind's name, the key of its description).
public class TrendRequest {
	public final TrendMode mode;
	public final String name;
	public final String id;

	public TrendRequest(TrendMode mode, String name) {
		this.mode = mode;
		this.name = name;
		this.id = mode.name();
	}
}
