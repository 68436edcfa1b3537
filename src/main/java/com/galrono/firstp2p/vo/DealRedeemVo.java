/*
 * A serializable holder for the result of a redeem: a message plus bonus title, ttl, bid-finished,
 * face, url and content strings, named as in BidVo. Every field is private, set and read only
 * through its accessors, and stays null until set.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

public class DealRedeemVo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The only field without a BidVo counterpart.
	 */
	private String msg;
	private String bonus_title;
	private String bonus_ttl;
	private String bonus_bid_finished;
	private String bonus_face;
	private String bonus_url;
	private String bonus_content;

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	
	public String getBonus_bid_finished() {
		return bonus_bid_finished;
	}

	public void setBonus_bid_finished(String bonus_bid_finished) {
		this.bonus_bid_finished = bonus_bid_finished;
	}

	public String getBonus_face() {
		return bonus_face;
	}

	public void setBonus_face(String bonus_face) {
		this.bonus_face = bonus_face;
	}

	public String getBonus_ttl() {
		return bonus_ttl;
	}

	public void setBonus_ttl(String bonus_ttl) {
		this.bonus_ttl = bonus_ttl;
	}

	public String getBonus_url() {
		return bonus_url;
	}

	public void setBonus_url(String bonus_url) {
		this.bonus_url = bonus_url;
	}

	public String getBonus_title() {
		return bonus_title;
	}

	public void setBonus_title(String bonus_title) {
		this.bonus_title = bonus_title;
	}

	public String getBonus_content() {
		return bonus_content;
	}

	public void setBonus_content(String bonus_content) {
		this.bonus_content = bonus_content;
	}

}
