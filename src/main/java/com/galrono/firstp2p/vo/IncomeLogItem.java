/*
 * One repayment-plan row; timeForShow, name, type, money and status are kept as text, and nothing
 * is parsed here.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 回款计划
 */
public class IncomeLogItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * adapterType is the only int and defaults to 0; this class places no limit on its values.
	 */
	private int adapterType;
	private String timeForShow;
	private String name;
	private String type;
	private String money;
	private String status;

	public int getAdapterType() {
		return adapterType;
	}

	public void setAdapterType(int adapterType) {
		this.adapterType = adapterType;
	}

	public String getTimeForShow() {
		return timeForShow;
	}

	public void setTimeForShow(String timeForShow) {
		this.timeForShow = timeForShow;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
