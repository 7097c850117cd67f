/*
 * Sorts BrandItem objects by getAzString with the same special-key rule as the city and province
 * comparators. compare casts both arguments, so the list must hold only BrandItem.
 */
package com.dordavio.chaoshi.app.manager;

import com.dordavio.chaoshi.app.model.BrandItem;

import java.util.Comparator;

public class ItemAzComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        BrandItem p1 = (BrandItem) object1;
        BrandItem p2 = (BrandItem) object2;
        return compareItems(p1, p2);
    }

    public int compareItems(BrandItem item1, BrandItem item2) {
        int result;
        if (item1.getAzString().equals(item2.getAzString())) {
            result = 0;
        } else if (item1.getAzString().equals("@") || item2.getAzString().equals("#")) {
            result = 1;
        } else if (item1.getAzString().equals("#") || item2.getAzString().equals("@")) {
            result = -1;
        } else {
            // Ordinary keys fall through to String.compareTo, so "A" against "C" returns -2, a
            // negative value rather than exactly -1.
            result = item1.getAzString().compareTo(item2.getAzString());
        }
        return result;
    }

}
