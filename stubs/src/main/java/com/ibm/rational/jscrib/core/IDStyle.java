// Stand-in for the maker's JScrib charting library: the style of an item (font and colours).
package com.ibm.rational.jscrib.core;

public interface IDStyle {
	DFont getFont();

	DColor getForeColor();

	DColor getBackColor();
}
