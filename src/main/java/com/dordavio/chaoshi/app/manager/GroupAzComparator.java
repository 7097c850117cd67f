/*
 * Applies the same index-key ordering to Province objects for grouped province lists: equal keys
 * tie, "#" comes first, "@" comes last, and other keys compare as strings.
 */
package com.dordavio.chaoshi.app.manager;

import com.dordavio.chaoshi.app.model.Province;

import java.util.Comparator;

/**
 * 省份分组：分组排序
 *
 */
public class GroupAzComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        Province p1 = (Province) object1;
        Province p2 = (Province) object2;
        return compareItems(p1, p2);
    }

    public int compareItems(Province item1, Province item2) {
        int result;
        if (item1.getAzString().equals(item2.getAzString())) {
            result = 0;
        } else if (item1.getAzString().equals("@") || item2.getAzString().equals("#")) {
            result = 1;
        } else if (item1.getAzString().equals("#") || item2.getAzString().equals("@")) {
            result = -1;
        } else {
            result = item1.getAzString().compareTo(item2.getAzString());
        }
        return result;
    }

}
