/*
 * Serializable result of identity authentication, holding success as a string rather than a
 * boolean, plus its message text.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 身份认证结果
 */
public class AuthInfoVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String success;
	private String msg;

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
}
