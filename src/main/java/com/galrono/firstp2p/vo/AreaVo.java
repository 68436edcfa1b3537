/*
 * A serializable area row for sortable lists. It holds an id, a name, the fristPY sort key exposed
 * through Sortable, a row type from the three constants, and selection and bottom-line flags.
 */
package com.galrono.firstp2p.vo;

import com.galrono.firstp2p.interfaces.Sortable;

import java.io.Serializable;

public class AreaVo implements Sortable, Serializable {
	
	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_ALL = 3;
	
	private String fristPY;
	String id;
	String name;
	/**
	 * Rows start as TYPE_NORMAL, including those made by the no-argument constructor.
	 */
	int type = TYPE_NORMAL;
	boolean isSel;
	boolean haveBottomLine;

	public AreaVo() {

	}

	public AreaVo(String id, String name, int type, String firstPY) {
		setId(id);
		setName(name);
		setType(type);
		setFristPY(firstPY);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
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
	public String getName() {
		return name;
	}

	@Override
	public String getFirstPY() {
		return fristPY;
	}

	@Override
	public void setFristPY(String regularName) {
		fristPY = regularName;
	}
}
