// JScrib, the report writer's document model (the program's own): an image, by its name (a path under the icons of the
// viewer's plug-in, or SWT.ICON_*).
package com.ibm.rational.jscrib.core;

public class DImage extends DItem {
	private String image;

	public DImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
