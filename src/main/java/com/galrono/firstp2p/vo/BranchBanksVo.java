/*
 * One bank branch entry: its name plus a mutable sel flag, which stays false until setSel is
 * called.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 银行网点
 */
public class BranchBanksVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private boolean sel;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSel() {
		return sel;
	}

	public void setSel(boolean sel) {
		this.sel = sel;
	}
}
