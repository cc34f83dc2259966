package com.pelmebex.rank.model;

import java.util.ArrayList;

/**
 * A master's record: stats lines (HistoryItem), past predictions (BetRecord), the coming issue,
 * and per-issue results (TrendRecord).
 */
public class ReportData {
    public ArrayList recentStats = new ArrayList();
    public ArrayList history = new ArrayList();
    public DetailInfo info;
    public ArrayList<TrendRecord> records = new ArrayList<TrendRecord>();
}
