/*
 * Coupon code with its validity window and remark as strings, plus a bound flag; valid_begin and
 * valid_end are not parsed or compared here.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 优惠码
 */
public class CouponVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String coupon;
	private String valid_begin;
	private String valid_end;
	private String remark;
	private boolean is_binded;

	public String getCoupon() {
		return coupon;
	}

	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}

	public String getValid_begin() {
		return valid_begin;
	}

	public void setValid_begin(String valid_begin) {
		this.valid_begin = valid_begin;
	}

	public String getValid_end() {
		return valid_end;
	}

	public void setValid_end(String valid_end) {
		this.valid_end = valid_end;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Named isIs_binded because the boolean getter prefix is added to the field name is_binded.
	 */
	public boolean isIs_binded() {
		return is_binded;
	}

	public void setIs_binded(boolean is_binded) {
		this.is_binded = is_binded;
	}
}
