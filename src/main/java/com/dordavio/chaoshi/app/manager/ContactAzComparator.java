/*
 * Orders City objects by their getAzString index key so that city lists sort alphabetically with
 * two special buckets. compare casts both arguments, so anything that is not a City throws
 * ClassCastException.
 */
package com.dordavio.chaoshi.app.manager;

import com.dordavio.chaoshi.app.model.City;

import java.util.Comparator;

public class ContactAzComparator implements Comparator {

    @Override
    public int compare(Object object1, Object object2) {
        City item1 = (City) object1;
        City item2 = (City) object2;
        return compareItems(item1, item2);
    }

    public int compareItems(City item1, City item2) {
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
