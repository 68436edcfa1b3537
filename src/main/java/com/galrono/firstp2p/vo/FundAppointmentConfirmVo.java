/*
 * Fund appointment result holding only the id string.
 */
package com.galrono.firstp2p.vo;

import java.io.Serializable;

/**
 * 基金预约结果
 */
public class FundAppointmentConfirmVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
