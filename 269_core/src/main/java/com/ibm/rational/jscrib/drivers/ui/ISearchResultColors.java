// JScrib, the report writer's SWT viewer (the program's own): the colours (0xRRGGBBAA) of the texts that
// a search found, and of the current one.
package com.ibm.rational.jscrib.drivers.ui;

public interface ISearchResultColors {
	int getBackground();

	int getForeground();

	int getCurrentBackground();

	int getCurrentForeground();
}
