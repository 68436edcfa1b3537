/*
 * One investment record. Amounts, rates and times (deal_load_money, deal_rate, repay_time,
 * repay_start_time, compound_time, income, real_income, deal_compound_day_interest) are all
 * strings, so nothing here parses, rounds or compares them. income and real_income are separate
 * fields with no relation enforced. deal_type and deal_compound_status are the only ints.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 投资记录
 */
public class InvestRecodeItem implements Serializable {

	/**
	 * A fixed serialVersionUID means Java serialization does not derive one from the class shape,
	 * so adding a field alone does not break older streams.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * id is a string here, unlike the int id of FundListItem.
	 */
	private String id;
	private String deal_name;
	private String deal_load_money;
	private String repay_time;
	private String loantype_name;
	private String deal_rate;
	private String repay_start_time;
	/**
	 * user_deal_name is held apart from deal_name, and the class keeps both as given.
	 */
	private String user_deal_name;
	private String deal_status;
	private String compound_time;
	private String income;
	private String deal_compound_day_interest;
	private String real_income;
	/**
	 * Both int codes default to 0 when unset; this class gives no meaning to their values and
	 * checks no range, so any branching on them happens in the calling code.
	 */
	private int deal_type;
	private int deal_compound_status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getDeal_load_money() {
		return deal_load_money;
	}

	public void setDeal_load_money(String deal_load_money) {
		this.deal_load_money = deal_load_money;
	}

	public String getRepay_time() {
		return repay_time;
	}

	public void setRepay_time(String repay_time) {
		this.repay_time = repay_time;
	}

	public String getLoantype_name() {
		return loantype_name;
	}

	public void setLoantype_name(String loantype_name) {
		this.loantype_name = loantype_name;
	}

	public String getDeal_rate() {
		return deal_rate;
	}

	public void setDeal_rate(String deal_rate) {
		this.deal_rate = deal_rate;
	}

	public String getRepay_start_time() {
		return repay_start_time;
	}

	public void setRepay_start_time(String repay_start_time) {
		this.repay_start_time = repay_start_time;
	}

	public String getUser_deal_name() {
		return user_deal_name;
	}

	public void setUser_deal_name(String user_deal_name) {
		this.user_deal_name = user_deal_name;
	}

	public String getDeal_status() {
		return deal_status;
	}

	public void setDeal_status(String deal_status) {
		this.deal_status = deal_status;
	}

	public String getCompound_time() {
		return compound_time;
	}

	public void setCompound_time(String compound_time) {
		this.compound_time = compound_time;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getDeal_compound_day_interest() {
		return deal_compound_day_interest;
	}

	public void setDeal_compound_day_interest(String deal_compound_day_interest) {
		this.deal_compound_day_interest = deal_compound_day_interest;
	}

	public String getReal_income() {
		return real_income;
	}

	public void setReal_income(String real_income) {
		this.real_income = real_income;
	}

	public int getDeal_type() {
		return deal_type;
	}

	public void setDeal_type(int deal_type) {
		this.deal_type = deal_type;
	}

	public int getDeal_compound_status() {
		return deal_compound_status;
	}

	public void setDeal_compound_status(int deal_compound_status) {
		this.deal_compound_status = deal_compound_status;
	}
}
