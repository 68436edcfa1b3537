/*
 * Callback that receives the wheel with its old and new values.
 */
package com.galrono.firstp2p.view;

public interface OnWheelChangedListener
{
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
