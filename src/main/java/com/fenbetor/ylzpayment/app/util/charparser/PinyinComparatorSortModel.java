/*
 * Applies the same ranking to SortModel items: matching sort letters tie, "@" always comes first,
 * "#" always comes last, and other letters use String order.
 */
package com.fenbetor.ylzpayment.app.util.charparser;

import com.fenbetor.ylzpayment.app.dto.SortModel;

import java.util.Comparator;

public class PinyinComparatorSortModel implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
