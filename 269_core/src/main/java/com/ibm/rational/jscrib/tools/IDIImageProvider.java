// JScrib, the report writer (the program's own): gives the images that documents name.
package com.ibm.rational.jscrib.tools;

import com.ibm.rational.igc.IImage;

public interface IDIImageProvider {
	/** @return the image of the name (a broken-image sign when there is none) */
	IImage getImage(String name);
}
