/*
 * Declares the adapter operations a list host uses: observer registration, the item count, and
 * building row views and drop-down views.
 */
package com.galrono.firstp2p.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface AdapterContract {
	void registerDataSetObserver(DataSetObserver observer);
	void unregisterDataSetObserver(DataSetObserver observer);
	int getCount();
	View getView(int position, View convertView, ViewGroup parent);
	View getDropDownView(View convertView, ViewGroup parent);
}
