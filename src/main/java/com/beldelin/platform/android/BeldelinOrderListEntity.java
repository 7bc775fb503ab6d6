/*
 * Holds one orderlist row in memory, with one field for each table column, and
 * BeldelinDBManager.add reads the ten text fields in column order. The constructor sets every text
 * field to an empty string, so a new entity satisfies the table's NOT NULL columns until a setter
 * stores null. _id starts at 0 and is only read or written through getId and setId. add never
 * binds it and passes null for the key column instead, so the database assigns the key. Every
 * getter and setter reads or writes one field with no checks.
 */
package com.beldelin.platform.android;

public class BeldelinOrderListEntity {
	private static final String TAG = "com.beldelin.platform.android.BeldelinOrderListEntity";
	/**
	 * Not written by BeldelinDBManager.add, so any value set here is ignored when inserting.
	 */
	private int _id;
	private String unique_id;// 唯一id
	private String user_id;// uid
	private String user_name;// uname
	private String order_date;// 购买时间
	private String order_channel;// 充值渠道
	private String order_info_1;
	private String order_info_2;
	private String order_info_3;
	private String order_info_4;
	/**
	 * Together with user_id, this is the key that queryOrderList filters on.
	 */
	private String order_info_5;

	/**
	 * Empty strings rather than null keep user_id, user_name, order_date and order_channel valid
	 * for their NOT NULL columns.
	 */
	public BeldelinOrderListEntity() {
		unique_id = "";
		user_id = "";
		user_name = "";
		order_date = "";
		order_channel = "";
		order_info_1 = "";
		order_info_2 = "";
		order_info_3 = "";
		order_info_4 = "";
		order_info_5 = "";
	}

	public int getId() {
		return _id;
	}

	public String getOrderChannel() {
		return order_channel;
	}

	public String getOrderDate() {
		return order_date;
	}

	public String getOrderInfo1() {
		return order_info_1;
	}

	public String getOrderInfo2() {
		return order_info_2;
	}

	public String getOrderInfo3() {
		return order_info_3;
	}

	public String getOrderInfo4() {
		return order_info_4;
	}

	public String getOrderInfo5() {
		return order_info_5;
	}

	public String getUniqueId() {
		return unique_id;
	}

	public String getUserId() {
		return user_id;
	}

	public String getUserName() {
		return user_name;
	}

	public void setId(int id) {
		this._id = id;
	}

	public void setOrderChannel(String order_channel) {
		this.order_channel = order_channel;
	}

	public void setOrderDate(String order_date) {
		this.order_date = order_date;
	}

	public void setOrderInfo1(String order_info_1) {
		this.order_info_1 = order_info_1;
	}

	public void setOrderInfo2(String order_info_2) {
		this.order_info_2 = order_info_2;
	}

	public void setOrderInfo3(String order_info_3) {
		this.order_info_3 = order_info_3;
	}

	public void setOrderInfo4(String order_info_4) {
		this.order_info_4 = order_info_4;
	}

	public void setOrderInfo5(String order_info_5) {
		this.order_info_5 = order_info_5;
	}

	public void setUniqueId(String unique_id) {
		this.unique_id = unique_id;
	}

	public void setUserId(String user_id) {
		this.user_id = user_id;
	}

	public void setUserName(String user_name) {
		this.user_name = user_name;
	}

}
