/*
 * A user's bound card, with bankcard and bankzone as strings copied in and out without masking or
 * checks.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 用户绑定的银行卡
 */
public class QueryBank implements Serializable {

	private static final long serialVersionUID = 1L;
	private String bankcard;
	private String bankzone;

	public String getBankcard() {
		return bankcard;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public String getBankzone() {
		return bankzone;
	}

	public void setBankzone(String bankzone) {
		this.bankzone = bankzone;
	}
}
