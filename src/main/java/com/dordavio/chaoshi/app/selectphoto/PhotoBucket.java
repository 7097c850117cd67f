/*
 * Serializable album record holding a name, a photo count and the album's photo items.
 */
package com.dordavio.chaoshi.app.selectphoto;

import java.io.Serializable;
import java.util.List;

public class PhotoBucket implements Serializable {

    private static final long serialVersionUID = 1L;

    public int count = 0;

    public String bucketName;

    public List<PhotoItem> imageList;
}
