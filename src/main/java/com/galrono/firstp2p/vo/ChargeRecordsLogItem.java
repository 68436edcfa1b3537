/*
 * One recharge record row, with all four values kept as text. Nothing here parses create_time or
 * money.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 充值记录
 */
public class ChargeRecordsLogItem implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable when compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
	private String create_time;
	private String money;
	private String status_cn;
	private String notice_sn;

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus_cn() {
		return status_cn;
	}

	public void setStatus_cn(String status_cn) {
		this.status_cn = status_cn;
	}

	public String getNotice_sn() {
		return notice_sn;
	}

	public void setNotice_sn(String notice_sn) {
		this.notice_sn = notice_sn;
	}
}
