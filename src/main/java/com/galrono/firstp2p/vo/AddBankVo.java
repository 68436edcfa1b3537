/*
 * Plain serializable bean for the card-binding result: success and msg are kept as text, and the
 * bank data is held as a LoginVo rather than a card type.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 绑卡结果
 */
public class AddBankVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String success;
	private String msg;
	private LoginVo bank;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public LoginVo getBank() {
		return bank;
	}

	public void setBank(LoginVo bank) {
		this.bank = bank;
	}
}
