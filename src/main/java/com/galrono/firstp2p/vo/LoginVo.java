/*
 * Serializable bag of the logged-in user's data: session token, ids, contact details, balance, id
 * number, bound card fields and two verification states. Every value is text except the two passed
 * ints.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 用户登录信息
 */
public class LoginVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String token;
	private String uid;
	private String username;
	private String name;
	/**
	 * money is a string, so the balance is not parsed or rounded here.
	 */
	private String money;
	private String mobile;
	private String email;
	private String idno;
	/**
	 * bank_no, bank and bank_icon keep the bound card as three separate strings.
	 */
	private String bank_no;
	private String bank;
	private String bank_icon;
	/**
	 * Both passed fields start at -1 rather than Java's default 0, so an object never given a
	 * value reports -1 instead of 0.
	 */
	private int idcard_passed = -1;
	private int photo_passed = -1;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBank_icon() {
		return bank_icon;
	}

	public void setBank_icon(String bank_icon) {
		this.bank_icon = bank_icon;
	}

	public int getIdcard_passed() {
		return idcard_passed;
	}

	public void setIdcard_passed(int idcard_passed) {
		this.idcard_passed = idcard_passed;
	}

	public int getPhoto_passed() {
		return photo_passed;
	}

	public void setPhoto_passed(int photo_passed) {
		this.photo_passed = photo_passed;
	}
}
