/*
 * Sorts bank items by their sort letters, putting "@" first, "#" last and other letters in String
 * order. The raw compare casts both arguments to BankItem, so any other element type throws
 * ClassCastException.
 */
package com.fenbetor.ylzpayment.sdk.util.request;

import com.fenbetor.ylzpayment.sdk.bean.bank.BankItem;
import com.fenbetor.ylzpayment.sdk.dto.Item;

import java.util.Comparator;

public class BankItemComparator  implements Comparator {		
    @Override
	public int compare(Object o1, Object o2) {
    	BankItem ci1 = (BankItem)o1;
    	BankItem ci2 = (BankItem)o2;
		// Both arguments have static type BankItem, so the BankItem overload below is chosen, not
		// the Item one.
		return compareBankItems(ci1, ci2);
	}
    
    public int compareBankItems(Item item1, Item item2) {
		if ((item1.getSortLetters().equals("@") || item2.getSortLetters().equals("#"))) {
				return -1;
		} else if((item1.getSortLetters().equals("#") || item2.getSortLetters().equals("@")))
				return 1;
		else {
			return item1.getSortLetters().compareTo(item2.getSortLetters());
		}
	}
    public int compareBankItems(BankItem item1, BankItem item2) {
		if (item1.getSortLetters().equals(item2.getSortLetters())) {
			return 0;
		}
		// For example, "@" vs "B" gives -1, "#" vs "B" gives 1, and "A" vs "B" reaches compareTo.
		if ((item1.getSortLetters().equals("@") || item2.getSortLetters().equals("#"))) {
				return -1;
		} else if((item1.getSortLetters().equals("#") || item2.getSortLetters().equals("@")))
				return 1;
		else {
			return item1.getSortLetters().compareTo(item2.getSortLetters());
		}
	}
}
