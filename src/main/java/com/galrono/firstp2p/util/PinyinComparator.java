/*
 * Orders Sortable items by their first-pinyin string using String.compareTo, so the order is by
 * code point and case-sensitive. compare casts both arguments, so any object that is not Sortable
 * throws ClassCastException.
 */
package com.galrono.firstp2p.util;

import com.galrono.firstp2p.interfaces.Sortable;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		Sortable p1 = (Sortable) o1;
		Sortable p2 = (Sortable) o2;

		return compareByPinyin(p1, p2);
	}

	/**
	 * A missing first pinyin is computed from the first character of the name and cached on the
	 * item, so sorting modifies the items. Names must be non-empty.
	 */
	public int compareByPinyin(Sortable p1, Sortable p2) {
        if (p1.getFirstPY() == null || p1.getFirstPY().length() == 0) {
            p1.setFristPY(getFirstPinyin(p1.getName()));
        }
		String py1 = p1.getFirstPY();

        if (p2.getFirstPY() == null || p2.getFirstPY().length() == 0) {
            p2.setFristPY(getFirstPinyin(p2.getName()));
        }
		String py2 = p2.getFirstPY();

		// Equal first pinyin gives 0; a stable sort such as Collections.sort then keeps those
		// items in their input order.
		return py1.compareTo(py2);
	}

    private String getFirstPinyin(String name) {
        // Only the first character is converted, so names that share a first character compare
        // equal.
        String py = PinyinUtil.toPinyin(name.substring(0, 1));
        // This exact name overrides the pinyin computed for its first character.
        if (name.equals("重庆")) {
            py = "chong";
        }

        return py;
    }
}
