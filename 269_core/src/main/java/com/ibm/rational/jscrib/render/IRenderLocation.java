// JScrib, the report writer (the program's own): what a point of a drawn item is on:
// an id such as "InGraphicTitleText" or "InAxisXArea", the item, and the area.
package com.ibm.rational.jscrib.render;

import com.ibm.rational.igc.IShape;
import com.ibm.rational.jscrib.core.IDItem;

public interface IRenderLocation {
	String getId();

	IDItem getItem();

	IShape getArea();
}
