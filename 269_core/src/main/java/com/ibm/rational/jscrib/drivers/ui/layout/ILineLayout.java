// JScrib, the report writer's SWT viewer (the program's own): a layout of lines.
package com.ibm.rational.jscrib.drivers.ui.layout;

public interface ILineLayout {
	/** A line of the layout. */
	interface ILine {
		/** @return the line's number, the first line being 1 */
		int getLineNumber();

		/** @return the line's top, in the viewer's contents */
		int getY();

		int getHeight();
	}

	/** @return the line of the number, null when there is none */
	ILine getLineAtPosition(int number);
}
