package com.velberex.shangjie.widget.citychange;

import java.util.Comparator;

/**
 * Orders cities by their letter, A to Z, with the "#" names last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel a, SortModel b) {
		boolean aOther = a.getSortLetters().equals("#");
		boolean bOther = b.getSortLetters().equals("#");
		if (aOther != bOther) {
			return aOther ? 1 : -1;
		}
		return a.getSortLetters().compareTo(b.getSortLetters());
	}
}
