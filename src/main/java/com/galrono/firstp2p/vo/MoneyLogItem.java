/*
 * One money log row, with a short time and a wholeTime kept side by side as separate strings, plus
 * money, remark and type as text.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 资金记录
 */
public class MoneyLogItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * adapterType is the only int; it defaults to 0 and is not limited here.
	 */
	private int adapterType;
	private String time;
	private String wholeTime;
	private String money;
	private String remark;
	private String type;

	public int getAdapterType() {
		return adapterType;
	}

	public void setAdapterType(int adapterType) {
		this.adapterType = adapterType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWholeTime() {
		return wholeTime;
	}

	public void setWholeTime(String wholeTime) {
		this.wholeTime = wholeTime;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
