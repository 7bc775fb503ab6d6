/*
 * Wraps one writable database handle that is opened in the constructor and shared by every method
 * until closeDB closes it. After closeDB, the other methods can no longer use it.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BeldelinDBManager {
	private BeldelinDBHelper helper;
	private SQLiteDatabase db;

	public BeldelinDBManager(Context context) {
		helper = new BeldelinDBHelper(context);
		db = helper.getWritableDatabase();
	}

	/*
	 * add order
	 * 
	 * @param list
	 */
	public void add(BeldelinOrderListEntity list) {
		// Each add runs in its own transaction.
		db.beginTransaction(); // 开始事务
		try {
			// 重复驱除
			db.execSQL(
					"REPLACE INTO orderlist VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
					new Object[] { list.getUniqueId(), list.getUserId(),
							list.getUserName(), list.getOrderDate(),
							list.getOrderChannel(), list.getOrderInfo1(),
							list.getOrderInfo2(), list.getOrderInfo3(),
							list.getOrderInfo4(), list.getOrderInfo5() });
			// Without this mark, endTransaction in the finally block rolls the insert back.
			db.setTransactionSuccessful(); // 设置事务成功完成

		} finally {
			db.endTransaction(); // 结束事务
		}
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB() {
		db.close();
	}

	/*
	 * delete order by id
	 * 
	 * @param id
	 */
	public void delete(int id) {
		db.delete("orderlist", "_id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * 删除老化数据，删除指定天数前的数据
	 */
	public void deleteOld(int effective_days) {
		// The 24L forces long arithmetic: 7 days gives 7*24*3600*1000 = 604800000 ms, and large
		// day counts do not overflow int.
		long millis = effective_days * 24L * 3600 * 1000;
		long newTime = System.currentTimeMillis() - millis;
		// The cutoff goes into the SQL as a quoted literal, and rows whose order_date compares
		// less than or equal to it are removed.
		db.delete("orderlist", "order_date <= '" + newTime + "'", null);
	}

	public Cursor queryOrderList(String user_id, String order_info_5) {
		// A null argument becomes the text "null" through String.valueOf; the caller owns the
		// returned Cursor and must close it.
		return db.rawQuery(
				"SELECT * FROM orderlist where user_id=? and order_info_5=?",
				new String[] { String.valueOf(user_id),
						String.valueOf(order_info_5) });
	}

}
