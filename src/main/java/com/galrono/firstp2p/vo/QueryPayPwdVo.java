/*
 * Pay-password query result carrying a single success value as a string, not a boolean.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 支付密码查询结果
 */
public class QueryPayPwdVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String success;

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}
}
