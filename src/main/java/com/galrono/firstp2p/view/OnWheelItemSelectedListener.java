/*
 * Callback that receives the wheel and the selected item's index.
 */
package com.galrono.firstp2p.view;

public abstract interface OnWheelItemSelectedListener
{
	public abstract void onItemSelected(WheelView wheel, int index);
}
