/*
 * Serializable image entry holding its paths, id and selection flag.
 */
package com.dordavio.chaoshi.app.selectphoto;

import java.io.Serializable;

public class PhotoItem implements Serializable {
	public String imagePath, thumbnailPath, imageId;
	public boolean isSelected = false;
}
