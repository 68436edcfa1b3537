/*
 * A serializable bank location row for sortable lists, like AreaVo but with a list of AreaVo
 * entries in subs. id, name and subs are public and can be set without the setters.
 */
package com.galrono.firstp2p.vo;

import com.galrono.firstp2p.interfaces.Sortable;

import java.io.Serializable;
import java.util.List;

public class BankLocationVo implements Sortable, Serializable {
	
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_ALL = 3;
	private String fristPY;
	public String id;
	public String name;
	/**
	 * Null until setSubs or a direct write fills it.
	 */
	public List<AreaVo> subs;
	/**
	 * Rows start as TYPE_NORMAL, including those made by the no-argument constructor.
	 */
	int type = TYPE_NORMAL;
	boolean isSel;
	boolean haveBottomLine;

	public BankLocationVo() {

	}

	public BankLocationVo(String id, String name, int type, String firstPY) {
		setId(id);
		setName(name);
		setType(type);
		setFristPY(firstPY);
	}

	public List<AreaVo> getSubs() {
		return subs;
	}

	public void setSubs(List<AreaVo> subs) {
		this.subs = subs;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the same field as getFirstPY.
	 */
	public String getFristPY() {
		return fristPY;
	}

	@Override
	public void setFristPY(String regularName) {
		fristPY = regularName;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

	public boolean isHaveBottomLine() {
		return haveBottomLine;
	}

	public void setHaveBottomLine(boolean haveBottomLine) {
		this.haveBottomLine = haveBottomLine;
	}

	/** 不要删除 */
	public String getID() {
		return id;
	}

	@Override
	public String getFirstPY() {
		return fristPY;
	}

	@Override
	public String getName() {
		return name;
	}
}
