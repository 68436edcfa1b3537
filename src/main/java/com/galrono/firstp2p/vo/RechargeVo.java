/*
 * Serializable bean for the fields of a recharge order request: merchant, user, outside order id,
 * signature and a trust flag. Each is a plain string, read and written through its getter and
 * setter with no checks.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 充值订单
 */
public class RechargeVo implements Serializable {

	/**
	 * Fixed at 1 so serialized instances stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String merchantId;
	private String userId;
	private String outOrderId;
	private String sign;
	private String trustP2PFlag;

	public String getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOutOrderId() {
		return outOrderId;
	}

	public void setOutOrderId(String outOrderId) {
		this.outOrderId = outOrderId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getTrustP2PFlag() {
		return trustP2PFlag;
	}

	public void setTrustP2PFlag(String trustP2PFlag) {
		this.trustP2PFlag = trustP2PFlag;
	}
}
