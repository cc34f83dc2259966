/*
 * Stores and reads saved lottery number records in SQLite through DatabaseHelper, and can import
 * one lottery's past draws from LotteryProvider. Each instance opens a writable database when
 * constructed and holds it until close, so callers must close it when done; importShuangseqiu
 * closes its own instance in a finally block. Inserts bind record fields by position, deletes
 * require a condition, and queries build SQL from optional clauses and map each readable row back
 * to a LotteryRecord.
 */
package com.pelmebex.core.database;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelmebex.common.trend.LotteryTypes;
import com.pelmebex.common.util.DisplayUtil;
import com.pelmebex.core.model.LotteryRecord;
import com.pelmebex.lottery.LotteryType;

import java.util.ArrayList;
import java.util.HashMap;

public class LotteryDatabase {

	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public LotteryDatabase(Context context) {
		helper = new DatabaseHelper(context);
		// A failure to open the database surfaces from the constructor, and every method below
		// reuses this one handle.
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

    public static String getTableName() {
        return "mynums";
    }

    /**
     * Binds ten record fields by position after a null first column, so their order must match the
     * table's column order; other comes before filters here. A null table or record does nothing.
     * On an exception the error is printed and setTransactionSuccessful is skipped, so
     * endTransaction rolls the insert back.
     */
    public void insertRecord(final String tableName, final LotteryRecord record) {
        if (tableName == null || record == null) {
            return;
        }
        db.beginTransaction();
        try {
			db.execSQL(
					"INSERT INTO "
							+ tableName
							+ " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] {
							record.lotteryKey,
							record.issue,
							record.date,
							record.numsType,
							record.nums,
							record.createTime,
							record.times,
							record.hits,
							record.other,
							record.filters,
					});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

	public void deleteRecords(String table, String conditions,
			String[] selectionArgs) {
		// All three arguments must be present, so an empty condition never deletes the whole
		// table. Errors are printed and swallowed.
		if (!TextUtils.isEmpty(table) && ! TextUtils.isEmpty(conditions)
				&& selectionArgs != null) {
			try {
				db.delete(table, conditions, selectionArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns null when tableName or the cursor is null, otherwise a list that may be empty.
	 * Clauses are appended in SQL order: WHERE, ORDER BY, direction, then LIMIT.
	 */
	public ArrayList queryRecords(String tableName, String orderByField,
			int order, String limit, String conditions) {
		if (tableName == null) {
			return null;
		}
		ArrayList<LotteryRecord> records = new ArrayList<LotteryRecord>();
		String sql = "SELECT * FROM " + tableName;
		if (conditions != null && conditions.trim().length() > 0) {
			sql += " WHERE " + conditions;
		}
		if (orderByField != null && orderByField.trim().length() > 0) {
			sql += " ORDER BY " + orderByField;
		}
		// A negative order appends DESC, a positive one adds only a space so SQLite's default
		// ascending order applies, and 0 adds nothing. For example, field "issue" with order -1
		// and limit "10" ends the SQL with "ORDER BY issue  DESC  limit 10".
		if (order != 0) {
			sql += (" " + (order < 0 ? " DESC " : ""));
		}
		if (limit != null && limit.trim().length() > 0) {
			sql += (" limit " + limit);
		}
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return null;
		}
		while (cursor.moveToNext()) {
			// A row whose columns fail to read is skipped and its error printed, so the list can
			// hold fewer records than the cursor has rows.
			try {
				LotteryRecord record = new LotteryRecord();
				record.id = cursor.getInt(cursor
						.getColumnIndex(""));
                record.lotteryKey = cursor.getString(cursor
						.getColumnIndex("lotterykey"));
				record.issue = cursor.getString(cursor
						.getColumnIndex("issue"));
				record.date = cursor
						.getString(cursor.getColumnIndex("date"));
				record.numsType = cursor.getInt(cursor
						.getColumnIndex("numstype"));
				record.nums = cursor.getString(cursor
						.getColumnIndex("nums"));
				record.createTime = cursor.getString(cursor
						.getColumnIndex("createtime"));
				record.times = cursor.getInt(cursor
						.getColumnIndex("times"));
				record.hits = cursor.getString(cursor
						.getColumnIndex("hits"));
				record.filters = cursor.getString(cursor
						.getColumnIndex("filters"));
				record.other = cursor.getString(cursor
						.getColumnIndex("other"));
				records.add(record);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		cursor.close();
		return records;
	}

	public static void importShuangseqiu(Context context) {
		// Maps each date to its issue number; the issue advances after days 2, 4 and 7 of the week.
		HashMap map = new HashMap();
        int[] days = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

		int number = 1;
        int base = 0;

		// Walks months 2 through 12 using a non-leap month table. base counts days from the first
		// day of month 2, and the first eight days get no map entry.
		for (int month = 2; month <= days.length; ++month) {
			for (int day = 1; day <= days[month - 1]; ++day) {
				if (base < 8) {
					base = base + 1;
					continue;
				}
				// On the ninth day of month 2, base is 8, so weekday is 8 % 7 + 1 = 2: that day
				// maps to the start value plus 1, then number becomes 2. The next day has weekday
				// 3, maps to plus 2 and does not advance; the day after has weekday 4, also maps
				// to plus 2, then advances.
				int weekday = base % 7 + 1;
				map.put("2014-" + DisplayUtil.twoDigits(month) + "-" + DisplayUtil.twoDigits(day), "" + (2014012 + number));
				if (weekday == 2 || weekday == 4 || weekday == 7) {
					++number;
				}
				base = base + 1;
			}
		}

        LotteryDatabase db = new LotteryDatabase(context);
		String[] fields = new String[] { "", "time", "red", "blue" };
		ContentResolver cr = context.getContentResolver();
		// Reads the time, red and blue columns from LotteryProvider. A row becomes a record only
		// if both ball fields are non-blank and its time has an issue in the map.
		Cursor cursor = cr.query(LotteryProvider.CONTENT_URI, fields, null, null, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						String time = cursor.getString(cursor
								.getColumnIndex("time"));
						String redBallsContent = cursor.getString(cursor
								.getColumnIndex("red"));
						String blueBallContent = cursor.getString(cursor
								.getColumnIndex("blue"));
						if (redBallsContent == null
								|| blueBallContent == null
								|| redBallsContent.trim().length() <= 0
								|| blueBallContent.trim().length() <= 0) {
							continue;
						}
						String issue = (String) map.get(time);
						if (TextUtils.isEmpty(issue)) {
							continue;
						}
						// Collapses runs of spaces between the red numbers into one space and then
						// turns spaces into commas, e.g. "01  05   12" becomes "01,05,12". The
						// blue number follows after a plus sign.
						redBallsContent = redBallsContent.trim().replaceAll(
								"          ", " ").replaceAll("       ", " ")
								.replaceAll("      ", " ").replaceAll("     ",
										" ").replaceAll("    ", " ")
								.replaceAll("   ", " ").replaceAll("  ", " ")
								.trim().replaceAll(" ", ",");
						String nums = redBallsContent + "+"
								+ blueBallContent.trim();
						// Records use the SHUANGSEQIU code, the mapped issue and nums type 0. A
						// failing row is printed and skipped while the loop goes on.
						LotteryRecord record = new LotteryRecord(
								LotteryTypes.getCode(LotteryType.SHUANGSEQIU), issue,
								0, nums);
						db.insertRecord(getTableName(), record);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The cursor and the database opened for the import are both closed here, even if
			// reading throws.
			db.close();
		}
	}
}
