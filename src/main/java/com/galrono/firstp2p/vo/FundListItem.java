/*
 * One fund list row, with id and status as ints and the rest as strings. The income range is two
 * separate strings, income_min and income_max, with no check that min stays below max.
 * loan_money_min and subscribe_count are also text, so any number formatting or comparison needs
 * parsing first.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 基金列表项
 */
public class FundListItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	/**
	 * The int status values are not interpreted in this class and read 0 when unset.
	 */
	private int status;
	private String name;
	private String repay_time;
	private String income_min;
	private String income_max;
	private String loan_money_min;
	private String subscribe_count;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRepay_time() {
		return repay_time;
	}

	public void setRepay_time(String repay_time) {
		this.repay_time = repay_time;
	}

	public String getIncome_min() {
		return income_min;
	}

	public void setIncome_min(String income_min) {
		this.income_min = income_min;
	}

	public String getIncome_max() {
		return income_max;
	}

	public void setIncome_max(String income_max) {
		this.income_max = income_max;
	}

	public String getLoan_money_min() {
		return loan_money_min;
	}

	public void setLoan_money_min(String loan_money_min) {
		this.loan_money_min = loan_money_min;
	}

	public String getSubscribe_count() {
		return subscribe_count;
	}

	public void setSubscribe_count(String subscribe_count) {
		this.subscribe_count = subscribe_count;
	}
}
