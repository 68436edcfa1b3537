/*
 * Compares SortModel rows by getSortLetters in String order, except that a "#" row sorts after
 * every other row and two "#" rows tie.
 */
package com.melnetec.plugin.views;

import com.melnetec.plugin.model.SortModel;

import java.util.Comparator;

/**
 * Orders rows by their sort letter, with "#" last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    public int compare(SortModel o1, SortModel o2) {
        if ("#".equals(o1.getSortLetters())) {
            return "#".equals(o2.getSortLetters()) ? 0 : 1;
        } else if ("#".equals(o2.getSortLetters())) {
            return -1;
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
