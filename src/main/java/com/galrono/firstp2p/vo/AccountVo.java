/*
 * A serializable account summary extending LoginVo, with every amount held as a string. setName,
 * setCard and setRemain also write the LoginVo username, bank number and money, so values set
 * through them are seen by both classes. getTotalAddRedgift and getTotalIncom parse two amounts
 * with AppUtils.parseAmount, add them and format the sum.
 */
package com.galrono.firstp2p.vo;

import com.galrono.firstp2p.appsupport.AppUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * 账户信息的类
 * 
 */
public class AccountVo extends LoginVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name; // 姓名
	private String card; // 银行卡号
	private String remain; // 资金总额
	private String frozen; // 冻结资金
	private String income; // 待收收益
	private String corpus; // 待收本金
	private String total; // 投资总额
	private String bonus; // 红利

	public String getBonus() {
		// A null bonus is stored as "0.00", so it also counts in getTotalAddRedgift.
		if (bonus == null) {
			bonus = "0.00";
		}
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		super.setBank_no(card);
		this.card = card;
	}

	/**
	 * Overrides LoginVo's getter with this class's own name field, which only setName fills.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		super.setUsername(name);
		this.name = name;
	}

	public String getRemain() {
		return remain;
	}

	public void setRemain(String remain) {
		super.setMoney(remain);
		this.remain = remain;
	}

	public String getFrozen() {
		return frozen;
	}

	public void setFrozen(String frozen) {
		this.frozen = frozen;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getCorpus() {
		return corpus;
	}

	public void setCorpus(String corpus) {
		this.corpus = corpus;
	}

	/**
	 * 投资总额
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * 投资总额
	 */
	public void setTotal(String total) {
		this.total = total;
	}

	/**
	 * 投资总额 + 红利
	 */
	public String getTotalAddRedgift() {
		double t = AppUtils.parseAmount(getTotal())
				+ AppUtils.parseAmount(getBonus());
		// The pattern groups by thousands and keeps two decimals: sums of 1000.5 and 20 give
		// "1,020.50".
		DecimalFormat formatter = new DecimalFormat(",##0.00");
		return formatter.format(t);
	}

	/**
	 * 待收收益 + 待收本金
	 */
	public String getTotalIncom() {
		double t = AppUtils.parseAmount(getIncome())
				+ AppUtils.parseAmount(getCorpus());
		DecimalFormat formatter = new DecimalFormat(",##0.00");
		return formatter.format(t);
	}

}
