package com.alvolor.multiway.data;

/**
 * A locale and its place in the main screen's order, as TransDB.updateOrder stores it.
 */
public class OrderData {
	private String locale;
	private int order;

	public OrderData(String locale, int order) {
		this.locale = locale;
		this.order = order;
	}

	public String getLocale() {
		return locale;
	}

	public int getOrder() {
		return order;
	}
}
