/*
 * Wraps the app's SQLite database for a translation history table and a per-locale language table
 * with an enabled flag and sort order. getInstance returns one shared instance and opens the
 * writable database, so every other method relies on it having run first. Adding a history entry
 * first reads the newest row's DATE and, once a full day has passed, writes a timeline marker of
 * type 'T' ahead of the message. Writes run in transactions, print exceptions and report failure
 * through 0 or false; updateOrder nests updateAllOrder's transaction inside its own.
 */
package com.alvolor.multiway.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.alvolor.multiway.data.LocaleData;
import com.alvolor.multiway.data.OrderData;
import com.alvolor.multiway.data.TransData;

import java.util.ArrayList;

public class TransDB {
	public static final String TBL_HISTORY = "TBL_HISTORY";
	public static final String TBL_LANGUAGE = "TBL_LANGUAGE";
	public static final String _ID = "_id";
	public static final String DATE = "DATE";
	public static final String LOCALE = "LOCALE";
	public static final String MESSAGE = "MESSAGE";
	public static final String TRANS_TYPE = "TRANS_TYPE";
	public static final String LANGUAGE = "LANGUAGE";
	public static final String DISPLAY_NAME = "DISPLAY_NAME";
	public static final String SHORT_NAME = "SHORT_NAME";
	public static final String USE_YN = "USE_YN";
	public static final String TRANS_ORDER = "TRANS_ORDER";
	
	private Context mContext;
	private DBHelper mDbHelper;
	private SQLiteDatabase database;
	private static TransDB sTransDB;
	/**
	 * Each call swaps in the given context and reopens, but the DBHelper is built once, from the
	 * first call's context.
	 */
	public static TransDB getInstance(Context context) {
		synchronized (TransDB.class) {
			if (sTransDB == null) {
				sTransDB = new TransDB();
			}
			sTransDB.mContext = context;
			sTransDB.open();
			return sTransDB;
		}
	}
	
	private TransDB () {}
	
	/**
	 * getWritableDatabase creates the tables through DBHelper.onCreate on first use.
	 */
	public void open() throws SQLException {
		if (mDbHelper == null) {
			mDbHelper = new DBHelper(mContext);
		}
        database = mDbHelper.getWritableDatabase();
    }

	/**
	 * The database field keeps its old reference, so call getInstance again before further
	 * queries.
	 */
	public void close() {
		if (mDbHelper != null) {
			mDbHelper.close();
		}
	}

	/**
	 * Returns every row, timeline markers included, in unspecified order; the caller closes the
	 * cursor.
	 */
	public Cursor selectHistory() {
		return database.query(TBL_HISTORY, null, null, null, null, null, null);
	}

	/**
	 * history 데이터 추가
	 * @param tData 
	 */
	public void insertHistory(TransData tData, String type) {
		// The date check, optional marker and message insert share one transaction, so the marker
		// and message commit together or not at all.
		database.beginTransaction();
		try {
			long lastDate = getLastDate();
			// Example: newest row 30 hours old gives one whole day, so a 'T' row precedes this
			// message; 20 hours old gives zero and no marker.
			if (isDayOver(lastDate)) {
				insertTimeLine();
			}
			ContentValues initialValues = new ContentValues();
			// Epoch milliseconds, the unit isDayOver divides by.
			initialValues.put(DATE, System.currentTimeMillis());
			initialValues.put(LOCALE, tData.getLocale());
			initialValues.put(MESSAGE, tData.getMessage());
			initialValues.put(TRANS_TYPE, type);
			// insert row
			database.insert(TBL_HISTORY, null, initialValues);
			database.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	

	/**
	 * history 데이터 삭제
	 * @param historyId
	 */
	public int deleteHistory(int historyId) {
		// 1 for an existing _id, 0 for an unknown id or when the delete throws.
		int rows = 0;
		database.beginTransaction();
		try {
			// delete row
			rows = database
					.delete(TBL_HISTORY, _ID + " = ?", new String[] { String.valueOf(historyId) });
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			rows = 0;
		} finally {
			database.endTransaction();
		}
		return rows;
	}

	/**
	 * history 데이터 전체 삭제
	 */
	public int deleteHistoryAll() {
		// Removes messages and timeline markers alike; 0 if the delete throws.
		int rows = 0;
		database.beginTransaction();
		try {
			// delete row
			rows = database.delete(TBL_HISTORY, null, null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			rows = 0;
		} finally {
			database.endTransaction();
		}
		return rows;
	}
	
	/**
	 * locale 리스트를 입력한다. 
	 * @param list
	 * @return 입력된 total count를 반환한다.
	 */
	public int insertLocaleList(ArrayList<LocaleData> list) {
		// Counts list elements processed, not rows stored: insert signals a failed row by
		// returning -1, which leaves totalCount unchanged. An exception rolls back every row and
		// yields 0; an empty list commits nothing and returns 0.
		int totalCount = 0;
		database.beginTransaction();
		try {
			for (int i = 0 ; i < list.size() ; i++) {
				totalCount++;
				LocaleData data = list.get(i);
				String useYN = data.isEnabled() ? "Y" : "N";
				ContentValues values = new ContentValues();
				values.put(LOCALE, data.getLocale());
				values.put(LANGUAGE, data.getLanguage());
				values.put(DISPLAY_NAME, data.getDisplayName());
				values.put(SHORT_NAME, data.getShortDisplayName());
				values.put(USE_YN, useYN);
				values.put(TRANS_ORDER, data.getTransOrder());
				database.insert(TBL_LANGUAGE, null, values);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			totalCount = 0;
		} finally {
			database.endTransaction();
		}
		return totalCount;
	}
	
	/**
	 * locale 데이터 업데이트 
	 * 사용 여부와 ordering을 업데이트 합니다. 
	 * @param list
	 */
	public void updateLocaleData(ArrayList<LocaleData> list) {
		// Writes only USE_YN and TRANS_ORDER, matched by LOCALE; a locale with no row changes
		// nothing, and every row sharing that locale is updated.
		database.beginTransaction();
		try {
			for (int i = 0 ; i < list.size() ; i++) {
				LocaleData data = list.get(i);
				String useYN = data.isEnabled() ? "Y" : "N";
				ContentValues values = new ContentValues();
				values.put(USE_YN, useYN);
				values.put(TRANS_ORDER, data.getTransOrder());
				String whereClause = LOCALE + " = ?";
		        String[] whereArgs = { data.getLocale() };
				database.update(TBL_LANGUAGE, values, whereClause, whereArgs);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * 선택되어진 locale 리스트를 반환한다. 
	 * @return
	 */
	public Cursor selectUsedLocaleList() {
		// Enabled locales by ascending TRANS_ORDER, so rows reset to Integer.MAX_VALUE come last;
		// the caller closes the cursor.
		String selection = USE_YN + " = ?";
		String[] args = {"Y"};
		
		String orderBy = TRANS_ORDER + " ASC";
		return database.query(TBL_LANGUAGE, null, selection, args, null, null, orderBy);
	}
	
	/**
	 * 전체 locale 리스트를 반환한다. 
	 * @return 전체 locale 리스트 반환
	 */
	public Cursor selectAllLocaleList() {
		String orderBy = DISPLAY_NAME + " ASC";
		return database.query(TBL_LANGUAGE, null, null, null, null, null, orderBy);
	}
	
	/**
	 * Language 데이터 유무
	 * 1개 이상 있으면 true, 아니면 false를 반환합니다. 
	 * @return
	 */
	public boolean hasLanguages() {
		// COUNT always returns one row, so count becomes the row total; -1 remains only without a
		// cursor or row, and both give false.
		int count = -1;
		String sql = "SELECT  COUNT (" + _ID + ") AS COUNT FROM " + TBL_LANGUAGE + ";";
		Cursor c = database.rawQuery(sql, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					count = c.getInt(c.getColumnIndex("COUNT"));
				} while (c.moveToNext());
			}
			c.close();	
		}
		return count > 0;
	}
	
	/**
	 * 즐겨찾기의 상태 업데이트
	 * @param locale        업데이트 Locale
	 * @param isFavorite    상태 값
	 */
	public boolean updateUseLocale(String locale, boolean isFavorite) {
		// True whenever update runs without an exception, even if no row has this locale, since
		// the affected-row count is ignored.
		boolean result = false;
		database.beginTransaction();
		String favoriteYN = isFavorite ? "Y" : "N";
		try {
			ContentValues values = new ContentValues();
			values.put(USE_YN, favoriteYN);
			String whereClause = LOCALE + " = ?";
	        String[] whereArgs = { locale };
			database.update(TBL_LANGUAGE, values, whereClause, whereArgs);
			result = true;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			database.endTransaction();
		}
		return result;
	}
	
	/**
	 * locale의 사용 여부를 확인
	 * @param locale
	 */
	public boolean isUsedLocale(String locale) {
		// A missing locale gives false; 'y' also counts as enabled because the comparison ignores
		// case.
		boolean isEnabled = false;
		String[] columns = {USE_YN};
		
		String whereClause = LOCALE + " = ?";
        String[] whereArgs = { locale };
        
		Cursor cursor = database.query(TBL_LANGUAGE, columns, whereClause, whereArgs, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			isEnabled = cursor.getString(cursor.getColumnIndex(USE_YN)).equalsIgnoreCase("Y");
		}
		if (cursor != null) {
			cursor.close();
		}
		return isEnabled;
	}
	
	/**
	 * 즐겨찾기의 순서 변경
	 * @param orderList
	 * @return
	 */
	public boolean updateOrder(ArrayList<OrderData> orderList) {
		// Resets every order to Integer.MAX_VALUE first, inside the same transaction, so locales
		// absent from orderList sort last and a failure keeps the old orders.
		boolean result = false;
		database.beginTransaction();
		try {
			updateAllOrder();
			for (OrderData order : orderList) {
				ContentValues values = new ContentValues();
				values.put(TRANS_ORDER, order.getOrder());
				String whereClause = LOCALE + " = ?";
		        String[] whereArgs = { order.getLocale() };
				database.update(TBL_LANGUAGE, values, whereClause, whereArgs);
			}
			result = true;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			database.endTransaction();
		}
		return result;
	}
	
	/**
	 * language의 trans order를 처리한다.
	 * 초기화를 한다. 
	 * @return
	 */
	public boolean updateAllOrder() {
		// Within updateOrder this transaction is nested, so its reset commits only if the outer
		// transaction succeeds.
		boolean result = false;
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(TRANS_ORDER, Integer.MAX_VALUE);
			database.update(TBL_LANGUAGE, values, null, null);
			result = true;
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			database.endTransaction();
		}
		return result; 
	}
	
	/**
	 * 타임라인 설정
	 * @return
	 */
	private long insertTimeLine() {
		// Returns the new row id or -1; insertHistory ignores the value.
		ContentValues values = new ContentValues();
		
		// 타입을 T로 설정한다. 
		values.put(TRANS_TYPE, "T");
		values.put(DATE, System.currentTimeMillis());
		long rst = database.insert(TBL_HISTORY, null, values);
		return rst; 
	}
	
	/**
	 * 마지막 데이터의 DATE 정보를 반환한다. 
	 * @return 데이터가 없을 경우 -1을 반환한다.  
	 */
	private long getLastDate() {
		// Highest _id with limit "1" picks the newest row, marker rows included, so the loop body
		// runs at most once; -1 means an empty table.
		String orderBy =  _ID + " DESC";
		Cursor c = database.query(TBL_HISTORY, new String[] {DATE}, null, null, null, null, orderBy, "1");
		long date = -1;
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					date = c.getLong(c.getColumnIndex(DATE));
				} while (c.moveToNext());
			}
			c.close();	
		}
		return date;
	}
	
	/**
	 * 지난 시간 유무 확인
	 * @param lastDate
	 * @return
	 */
	private boolean isDayOver(long lastDate) {
		// Integer division by 86,400,000 counts whole 24-hour spans, not calendar days: 23:00 to
		// 01:00 is 2 hours, giving 0 and false. A clock moved back by a day or more gives a
		// negative quotient, which is nonzero and so true.
		if (lastDate == -1L || ((System.currentTimeMillis() - lastDate) / (1000 * 60 * 60 * 24)) != 0) {
			return true;
		}
		return false;
	}
}
