/*
 * Orders Hospital objects by their sort letters: equal letters tie, "@" sorts before any other
 * letter, "#" after any other, and the rest compare as Strings.
 */
package com.fenbetor.ylzpayment.app.util.charparser;

import com.fenbetor.ylzpayment.app.pojo.Hospital;

import java.util.Comparator;

/**
 * 医院排序
 * 
 */

public class PinyinComparator implements Comparator<Hospital> {

	public int compare(Hospital o1, Hospital o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		}
		if (o1.getSortLetters().equals("@")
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
