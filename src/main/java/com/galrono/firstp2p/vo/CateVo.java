/*
 * Loan category entry pairing a display name with a numeric type_id, which is 0 when never set.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 借款分类
 */
public class CateVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int type_id;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType_id() {
		return type_id;
	}

	public void setType_id(int type_id) {
		this.type_id = type_id;
	}
}
