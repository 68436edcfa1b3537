/*
 * Items that expose a name and a stored first-PY string used for ordering.
 */
package com.galrono.firstp2p.interfaces;

public interface Sortable {
	public void setFristPY(String fristPY);
	public String getFirstPY();
	public String getName();
}
