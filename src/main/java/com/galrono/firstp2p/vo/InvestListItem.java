/*
 * A serializable list entry for one investment product, holding the values the list shows as
 * strings plus a few int codes. Three getters add logic. getStrAvaliable appends 元 to a plain
 * available amount, getDeal_crowd falls back to CROWD_ALL, and getProgress turns total and
 * available into a percent raised.
 */
package com.galrono.firstp2p.vo;

import com.galrono.firstp2p.util.StringUtil;

import java.io.Serializable;

/**
 * 投资列表需要显示的相关数据实体类
 * 
 */
public class InvestListItem implements Serializable {

	/**
	 * Codes for deal_crowd; CROWD_ALL is also what an empty deal_crowd reads as.
	 */
	public static final String CROWD_ALL = "0";
	public static final String CROWD_NEW = "1";
	public static final String CROWD_APPOINT = "2";

	private static final long serialVersionUID = 1L;

	private String productID;

	private String title; // 标题
	private String type; // 类型
	private String rate; // 利息
	private String timelimit; // 期限
	private String total; // 总额
	private String avaliable; // 可借
	private String money_loan; // 金额筹集
	private String mini; // 最小投资
	private String repayment; // 回报计划

	/**
	 * stats, deal_type and deal_compound_status default to 0 when not set.
	 */
	private int stats;
	private String crowd_str; // 众筹字符串
	private String start_loan_time; // 开始时间
	private String income_base_rate;
	private String income_ext_rate;
	private String deal_crowd;
	private String deal_tag_name;
	private String daren;
	private int deal_type;
	private int deal_compound_status;

	public InvestListItem() {
		super();
	}

	/**
	 * Parameters come as productID, type, title, which is a different order from the fields, so
	 * callers must pass type before title.
	 */
	public InvestListItem(String productID, String type, String title,
			String rate, String timelimit, String total, String avaliable,
			String money_loan, String mini, String repayment, int stats) {
		super();
		this.productID = productID;
		this.type = type;
		this.title = title;
		this.rate = rate;
		this.timelimit = timelimit;
		this.total = total;
		this.avaliable = avaliable;
		this.money_loan = money_loan;
		this.mini = mini;
		this.repayment = repayment;
		this.stats = stats;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getTimelimit() {
		return timelimit;
	}

	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getAvaliable() {
		return avaliable;
	}
	
	/**
	 * 可借数量带"元"字没有"万"字添加"元"字
	 */
	public String getStrAvaliable() {
		// For example "5,000" becomes "5,000元", while "2.5万" is returned unchanged, as is any
		// value StringUtil.isEmpty accepts.
		if (!StringUtil.isEmpty(avaliable) && avaliable.indexOf("万") == -1) {
			return avaliable + "元";
		} else {
			return avaliable;
		}
	}

	public void setAvaliable(String avaliable) {
		this.avaliable = avaliable;
	}

	public String getMoney_loan() {
		return money_loan;
	}

	public void setMoney_loan(String money_loan) {
		this.money_loan = money_loan;
	}

	public String getMini() {
		return mini;
	}

	public void setMini(String mini) {
		this.mini = mini;
	}

	public String getRepayment() {
		return repayment;
	}

	public void setRepayment(String repayment) {
		this.repayment = repayment;
	}

	public int getStats() {
		return stats;
	}

	public void setStats(int stats) {
		this.stats = stats;
	}

	public String getCrowd_str() {
		return crowd_str;
	}

	public void setCrowd_str(String crowd_str) {
		this.crowd_str = crowd_str;
	}

	public String getStart_loan_time() {
		return start_loan_time;
	}

	public void setStart_loan_time(String start_loan_time) {
		this.start_loan_time = start_loan_time;
	}

	public String getIncome_base_rate() {
		return income_base_rate;
	}

	public void setIncome_base_rate(String income_base_rate) {
		this.income_base_rate = income_base_rate;
	}

	public String getIncome_ext_rate() {
		return income_ext_rate;
	}

	public void setIncome_ext_rate(String income_ext_rate) {
		this.income_ext_rate = income_ext_rate;
	}

	public String getDeal_crowd() {
		// The default is written back, so the field holds CROWD_ALL after the first read.
		if (StringUtil.isEmpty(deal_crowd)) {
			deal_crowd = CROWD_ALL;
		}
		return deal_crowd;
	}

	public void setDeal_crowd(String deal_crowd) {
		this.deal_crowd = deal_crowd;
	}

	public String getDeal_tag_name() {
		return deal_tag_name;
	}

	public void setDeal_tag_name(String deal_tag_name) {
		this.deal_tag_name = deal_tag_name;
	}

	public String getDaren() {
		return daren;
	}

	public void setDaren(String daren) {
		this.daren = daren;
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

	/**
	 * Percent raised. Total is read in 万, and avaliable in 元 unless it carries 万 (the form
	 * getStrAvaliable shows as it is). For example, total "10万" is 100000 and avaliable "25,000" or
	 * "2.5万" is 25000, giving 75. The result is truncated and not clamped to 0–100.
	 */
	public int getProgress() {
		// An empty available amount counts as 0, giving 100.
		float avi = 0;
		if (!StringUtil.isEmpty(getAvaliable())) {
			// Each value must be a number once commas and 万 are removed; other text, such as a 元
			// suffix, makes Float.parseFloat throw NumberFormatException.
			avi = Float.parseFloat(getAvaliable().replace(",", "").replace("万", ""))
					* (getAvaliable().indexOf("万") == -1 ? 1 : 10000);
		}
		float tot = 0;
		if (!StringUtil.isEmpty(getTotal())) {
			tot = Float.parseFloat(getTotal().replace(",", "").replace("万", "")) * 10000;
		}
		// An empty or zero total returns 0, which also avoids dividing by zero.
		if (tot <= 0) {
			return 0;
		} else {
			// The cast truncates: a total of 30000 with 10000 available gives 66.66…, returned as
			// 66.
			int p = (int) ((tot - avi) / tot * 100);
			return p;
		}
	}
	
}
