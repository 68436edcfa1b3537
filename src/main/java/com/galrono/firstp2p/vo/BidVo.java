/*
 * Holds the string fields of one bid result: a deal loan id, a set of bonus fields named like
 * those in DealRedeemVo, and deal details such as name, type info, income rate, repay time, loan
 * type, borrow amount and recommendation. It has no logic, and each getter returns what its setter
 * stored, or null if it was never set.
 */
package com.galrono.firstp2p.vo;

/**
 * Unlike the other vo classes here, it is not Serializable, so it cannot be put in an Intent as a
 * Serializable extra.
 */
public class BidVo {
	/**
	 * The id and bonus fields are package-private, so classes in this package can also set them
	 * directly; the deal fields are private.
	 */
	String deal_loan_id;

	String bonus_title;
	String bonus_ttl;
	String bonus_bid_finished;
	String bonus_face;

	String bonus_url;
	String bonus_content;

	private String deal_name;
	private String type_info;
	private String income_rate;
	private String repay_time;
	private String loantype_name;
	private String borrow_amount;
	private String recommendation;

	public String getBonus_bid_finished() {
		return bonus_bid_finished;
	}

	public void setBonus_bid_finished(String bonus_bid_finished) {
		this.bonus_bid_finished = bonus_bid_finished;
	}

	public String getBonus_face() {
		return bonus_face;
	}

	public void setBonus_face(String bonus_face) {
		this.bonus_face = bonus_face;
	}

	public String getDeal_loan_id() {
		return deal_loan_id;
	}

	public void setDeal_loan_id(String deal_loan_id) {
		this.deal_loan_id = deal_loan_id;
	}

	public String getBonus_ttl() {
		return bonus_ttl;
	}

	public void setBonus_ttl(String bonus_ttl) {
		this.bonus_ttl = bonus_ttl;
	}

	public String getBonus_url() {
		return bonus_url;
	}

	public void setBonus_url(String bonus_url) {
		this.bonus_url = bonus_url;
	}

	public String getBonus_title() {
		return bonus_title;
	}

	public void setBonus_title(String bonus_title) {
		this.bonus_title = bonus_title;
	}

	public String getBonus_content() {
		return bonus_content;
	}

	public void setBonus_content(String bonus_content) {
		this.bonus_content = bonus_content;
	}

	public String getDeal_name() {
		return deal_name;
	}

	public void setDeal_name(String deal_name) {
		this.deal_name = deal_name;
	}

	public String getType_info() {
		return type_info;
	}

	public void setType_info(String type_info) {
		this.type_info = type_info;
	}

	public String getIncome_rate() {
		return income_rate;
	}

	public void setIncome_rate(String income_rate) {
		this.income_rate = income_rate;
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

	public String getBorrow_amount() {
		return borrow_amount;
	}

	public void setBorrow_amount(String borrow_amount) {
		this.borrow_amount = borrow_amount;
	}

	public String getRecommendation() {
		return recommendation;
	}

	public void setRecommendation(String recommendation) {
		this.recommendation = recommendation;
	}
}
