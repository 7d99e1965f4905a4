// JScrib, the report writer's document model (the program's own): the style of an item (font and
// colours), by name.
package com.ibm.rational.jscrib.core;

public interface IDStyle {
	String getName();

	IDFont getFont();

	IDColor getForeColor();

	IDColor getBackColor();
}
