/*
 * Plain serializable bean carrying merchantId, sign and userId for the pay-password change
 * application; all three are strings passed through unchanged, with no checks here.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 修改支付密码申请
 */
public class ApplyChgPwdVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String merchantId;
	private String sign;
	private String userId;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
