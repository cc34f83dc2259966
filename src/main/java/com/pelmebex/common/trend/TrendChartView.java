/*
 * Draws either a table of draws or a bar chart of each number's count. It uses two inputs that may
 * arrive in either order: setDraws parses each draw into zones, and setMissData stores the
 * server's omissions. Both call setRanges, which fixes every zone's number range and so the column
 * layout. Columns run through all zones in order; drawnColumns and cellOf convert between a (zone,
 * number) pair and a column index. Sizes come from TrendConfig in onMeasure and display options
 * are read at draw time, so refresh is needed after settings change.
 */
package com.pelmebex.common.trend;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pelmebex.common.model.result.LotteryResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

// The trend chart of TrendConfig's request: the table of the last draws (one column per number, a drawn number as a ball,
// else its omission; the server's current omissions as the last row) or, for WINNUMDISTRIBUTION, a bar of each number's count.
public class TrendChartView extends View {
	/**
	 * Colours alternate by zone index: even zones red, odd zones blue.
	 */
	private static final int[] ZONE_COLORS = {0xffe8463a, 0xff2f7fd8};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * draws and numbers are filled in step, so index d is the same draw in both.
	 */
	private final ArrayList draws = new ArrayList();
	/** Per draw (oldest first) and zone, the drawn numbers. */
	private final ArrayList<int[][]> numbers = new ArrayList<int[][]>();
	/** Per zone {lowest, highest} number. */
	private int[][] ranges = new int[0][];
	private int zoneCount;
	private JSONObject missData;
	private float cell, labelWidth;

	public TrendChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The draws, oldest first. */
	public void setDraws(ArrayList results) {
		this.draws.clear();
		this.numbers.clear();
		int zones = 0;
		for (Object o : results) {
			LotteryResult r = (LotteryResult) o;
			// A draw without numbers gets an empty row; "01,02+07" becomes zone 0 {1,2} and zone 1
			// {7}.
			String[] parts = r.numbers == null || r.numbers.length() == 0 ? new String[0] : r.numbers.split("\\+");
			int[][] row = new int[parts.length][];
			for (int z = 0; z < parts.length; z++) {
				String[] ns = parts[z].split(",");
				row[z] = new int[ns.length];
				for (int i = 0; i < ns.length; i++) {
					// Each part is trimmed first, so "01, 02" reads as 1 and 2.
					row[z][i] = Integer.parseInt(ns[i].trim());
				}
			}
			this.draws.add(r);
			this.numbers.add(row);
			// The zone count is the largest seen in any draw, so one two-zone draw makes two
			// zones.
			zones = Math.max(zones, parts.length);
		}
		this.zoneCount = zones;
		setRanges();
	}

	/** Each zone's numbers: from the server's omissions (one per number from the zone's min), else those drawn. */
	private void setRanges() {
		JSONArray zones = this.missData == null ? null : this.missData.optJSONArray("zones");
		// When the server's omissions are present, their zones decide the ranges, whatever the
		// draws hold.
		this.ranges = new int[zones != null ? zones.length() : this.zoneCount][];
		for (int z = 0; z < this.ranges.length; z++) {
			if (zones != null) {
				int min = zones.optJSONObject(z).optInt("min");
				// For example, min 1 with 33 omission values gives the range {1, 33}.
				this.ranges[z] = new int[]{min, min + zones.optJSONObject(z).optJSONArray("miss").length() - 1};
				continue;
			}
			// Starting at {1, 0}, the low bound never rises above 1, and a zone that no draw
			// reaches keeps {1, 0}, which is zero columns. Drawn numbers 3 to 16 give {1, 16}.
			this.ranges[z] = new int[]{1, 0};
			for (int[][] row : this.numbers) {
				for (int i = 0; z < row.length && i < row[z].length; i++) {
					this.ranges[z][0] = Math.min(this.ranges[z][0], row[z][i]);
					this.ranges[z][1] = Math.max(this.ranges[z][1], row[z][i]);
				}
			}
		}
		refresh();
	}

	/** The server's current omissions: {"zones":[{"min":1,"miss":[...]}, ...]}. */
	public void setMissData(JSONObject missData) {
		this.missData = missData;
		setRanges();
	}

	public void refresh() {
		requestLayout();
		invalidate();
	}

	private int shownCount() {
		// Rows are capped both by the chosen period count and by the draws loaded.
		return Math.min(TrendConfig.getInstance().getPeriodCount(), this.draws.size());
	}

	private boolean distribution() {
		return TrendConfig.getInstance().getTrendInfo().mode == TrendMode.WINNUMDISTRIBUTION;
	}

	private int columns() {
		int n = 0;
		for (int[] r : this.ranges) {
			// For example, ranges {1,33} and {1,16} give 49 columns.
			n += r[1] - r[0] + 1;
		}
		return n;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		TrendConfig tc = TrendConfig.getInstance();
		this.paint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 12 * tc.getTextScale());
		// A cell is twice the text size; the label column fits a sample issue string (with its
		// date when shown) plus half a cell.
		this.cell = this.paint.getTextSize() * 2f;
		this.labelWidth = this.paint.measureText(tc.isPeriodDayShown() ? "2024001 2024-01-01" : "2024001") + this.cell / 2;
		if (distribution()) {
			// Distribution uses one row per number and is 16 cells wide: a label cell, up to 13
			// cells of bar, and room for the count.
			setMeasuredDimension((int) (this.cell * 16), (int) (this.cell * columns()));
		} else {
			// Rows are one header row, one per shown draw, and one more for current omissions once
			// they are loaded.
			int rows = 1 + shownCount() + (this.missData != null ? 1 : 0);
			setMeasuredDimension((int) (this.labelWidth + this.cell * columns()), (int) (this.cell * rows));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(TrendConfig.nightMode ? 0xff1e1e1e : 0xffffffff);
		this.paint.setTextAlign(Paint.Align.CENTER);
		if (distribution()) {
			drawDistribution(canvas);
		} else {
			drawTable(canvas);
		}
	}

	private int textColor() {
		return TrendConfig.nightMode ? 0xffcccccc : 0xff333333;
	}

	private String label(int zone, int n) {
		// Numbers get a leading zero only in zones reaching 10 or more, so 7 is "07" in 1..33 but
		// "7" in 0..9.
		return this.ranges[zone][1] >= 10 && n < 10 ? "0" + n : String.valueOf(n);
	}

	private void text(Canvas canvas, String s, float cx, float top, int color) {
		this.paint.setColor(color);
		// ascent is negative, so subtracting half of ascent plus descent puts the text's middle at
		// the cell's middle.
		canvas.drawText(s, cx, top + this.cell / 2 - (this.paint.ascent() + this.paint.descent()) / 2, this.paint);
	}

	private void drawTable(Canvas canvas) {
		TrendConfig tc = TrendConfig.getInstance();
		int total = this.draws.size(), shown = shownCount(), cols = columns();
		// Omission of every number at every draw, counted over all loaded draws (oldest first).
		int[][] miss = new int[total][cols];
		int[] run = new int[cols];
		// Each draw adds 1 to every column's run and resets the drawn columns to 0. A number drawn
		// three draws ago therefore reads 3, and one drawn in this draw reads 0.
		for (int d = 0; d < total; d++) {
			for (int c = 0; c < cols; c++) {
				run[c]++;
			}
			for (int c : drawnColumns(d)) {
				run[c] = 0;
			}
			miss[d] = run.clone();
		}
		float x0 = this.labelWidth;
		// Header row: every zone's numbers in order, coloured by zone.
		for (int z = 0, c = 0; z < this.ranges.length; z++) {
			for (int n = this.ranges[z][0]; n <= this.ranges[z][1]; n++, c++) {
				text(canvas, label(z, n), x0 + this.cell * c + this.cell / 2, 0, ZONE_COLORS[z % 2]);
			}
		}
		for (int i = 0; i < shown; i++) {
			// With 100 draws and 30 shown, row 0 is draw 99 in reverse order and draw 70
			// otherwise.
			int d = tc.isReverseOrder() ? total - 1 - i : total - shown + i;
			LotteryResult r = (LotteryResult) this.draws.get(d);
			float top = this.cell * (i + 1);
			text(canvas, tc.isPeriodDayShown() ? r.issue + " " + r.date : r.issue, this.labelWidth / 2, top, textColor());
			for (int c = 0; c < cols; c++) {
				// Omission 0 means the number was drawn in this draw; it shows as the number, on a
				// filled circle in white when highlighting is on.
				if (miss[d][c] == 0) {
					float cx = x0 + this.cell * c + this.cell / 2;
					int color = ZONE_COLORS[cellOf(c)[0] % 2];
					if (tc.isHighlighted()) {
						this.paint.setColor(color);
						canvas.drawCircle(cx, top + this.cell / 2, this.cell * 0.45f, this.paint);
						color = 0xffffffff;
					}
					text(canvas, label(cellOf(c)[0], cellOf(c)[1]), cx, top, color);
				} else if (tc.isOmissionShown()) {
					text(canvas, String.valueOf(miss[d][c]), x0 + this.cell * c + this.cell / 2, top, 0xff999999);
				}
			}
		}
		// rows counts the header and the draw rows; the omission row adds one, and the grid lines
		// use the final count.
		int rows = shown + 1;
		if (this.missData != null) {
			float top = this.cell * rows++;
			text(canvas, "当前遗漏", this.labelWidth / 2, top, textColor());
			for (int c = 0; c < cols; c++) {
				JSONObject zone = zoneMiss(cellOf(c)[0]);
				JSONArray values = zone == null ? null : zone.optJSONArray("miss");
				// The index into the zone's miss array is the number minus the zone's min; an
				// index outside that array draws nothing.
				int i = cellOf(c)[1] - (zone == null ? 0 : zone.optInt("min"));
				if (values != null && i >= 0 && i < values.length()) {
					text(canvas, values.optString(i), x0 + this.cell * c + this.cell / 2, top, textColor());
				}
			}
		}
		if (tc.isGridLineShown()) {
			this.paint.setColor(TrendConfig.nightMode ? 0xff444444 : 0xffdddddd);
			// Using <= draws a line both above and below every row.
			for (int i = 0; i <= rows; i++) {
				canvas.drawLine(0, this.cell * i, getWidth(), this.cell * i, this.paint);
			}
			for (int c = 0; c <= cols; c++) {
				canvas.drawLine(x0 + this.cell * c, 0, x0 + this.cell * c, this.cell * rows, this.paint);
			}
		}
	}

	private void drawDistribution(Canvas canvas) {
		int total = this.draws.size(), shown = shownCount(), cols = columns();
		int[] counts = new int[cols];
		int most = 1;
		// Only the latest shown draws are counted. most starts at 1 so the width never divides by
		// zero, and no data gives zero-width bars.
		for (int d = total - shown; d < total; d++) {
			for (int c : drawnColumns(d)) {
				most = Math.max(most, ++counts[c]);
			}
		}
		for (int c = 0; c < cols; c++) {
			// The longest bar is 13 cells; for example, a count of 5 against a most of 10 gives
			// 6.5 cells.
			float top = this.cell * c, barWidth = this.cell * 13 * counts[c] / most;
			text(canvas, label(cellOf(c)[0], cellOf(c)[1]), this.cell / 2, top, ZONE_COLORS[cellOf(c)[0] % 2]);
			this.paint.setColor(ZONE_COLORS[cellOf(c)[0] % 2]);
			canvas.drawRect(this.cell, top + this.cell * 0.2f, this.cell + barWidth, top + this.cell * 0.8f, this.paint);
			text(canvas, String.valueOf(counts[c]), this.cell * 1.5f + barWidth, top, textColor());
		}
	}

	/** The columns of the numbers drawn in draw d. */
	private ArrayList<Integer> drawnColumns(int d) {
		ArrayList<Integer> cols = new ArrayList<Integer>();
		int[][] row = this.numbers.get(d);
		// base is the first column of zone z. With {1,33} and {1,16}, back-zone number 7 lands in
		// column 33 + 7 - 1 = 39.
		for (int z = 0, base = 0; z < this.ranges.length; base += this.ranges[z][1] - this.ranges[z][0] + 1, z++) {
			for (int i = 0; z < row.length && i < row[z].length; i++) {
				cols.add(base + row[z][i] - this.ranges[z][0]);
			}
		}
		return cols;
	}

	/** {zone, number} of a column. */
	private int[] cellOf(int column) {
		int z = 0;
		// Subtracts each zone's width until the column fits. Column 39 with {1,33} and {1,16}
		// becomes 6 in zone 1, which is number 7.
		while (column > this.ranges[z][1] - this.ranges[z][0]) {
			column -= this.ranges[z][1] - this.ranges[z][0] + 1;
			z++;
		}
		return new int[]{z, this.ranges[z][0] + column};
	}

	private JSONObject zoneMiss(int zone) {
		// Only reached from the omission row, which is drawn only when missData is non-null.
		JSONArray zones = this.missData.optJSONArray("zones");
		return zones == null ? null : zones.optJSONObject(zone);
	}
}
