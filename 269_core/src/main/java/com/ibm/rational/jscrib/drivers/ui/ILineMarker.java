// JScrib, the report writer's SWT viewer (the program's own): a line of a document that the viewer
// marks with a background colour.
package com.ibm.rational.jscrib.drivers.ui;

import com.ibm.rational.jscrib.core.DAbstractParagraph;

public interface ILineMarker {
	/** @return the number of the line (the document's first line is 1) */
	int getMarkedLine();

	/** @return the colour, 0xRRGGBBAA */
	int getMarkedLineColor();

	/** @return the paragraph (or document) whose lines are counted */
	DAbstractParagraph getParagraph();
}
