/*
 * Base adapter holding the rows and the text match shared by the search screens; subclasses only
 * draw rows.
 */
package com.galrono.firstp2p.activity;

import android.widget.BaseAdapter;

import com.galrono.firstp2p.interfaces.Sortable;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a search screen's list (areas, banks, provinces, cities, outlets); each screen's
 * adapter draws its own rows.
 */
abstract class SearchListAdapter<T> extends BaseAdapter {

	List<T> data = new ArrayList<T>();

	void setData(List<T> list) {
		// Keeps the caller's list itself; callers must call notifyDataSetChanged afterwards.
		data = list;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Whether the row's name contains the text or its pinyin starts with it. */
	static boolean matches(Sortable vo, String text) {
		// The name match is case-sensitive; only the text is lowercased for the pinyin prefix, so
		// "BJ" matches a getFirstPY value starting with "bj".
		return vo.getName().contains(text)
				|| (vo.getFirstPY() != null && vo.getFirstPY().startsWith(text.toLowerCase()));
	}
}
