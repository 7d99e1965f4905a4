// JScrib, the report writer's document model (the program's own): the style of an item (font and
// colours), by name.
package com.ibm.rational.jscrib.core;

public interface IDStyle {
	String getName();

	IDFont getFont();

	IDColor getForeColor();

	IDColor getBackColor();

	void setFont(IDFont font);

	void setForeColor(IDColor color);

	void setBackColor(IDColor color);

	/** @return how the items of this style are numbered (as a title's "1.2"), null for none */
	String getNumberingFormat();

	void setNumberingFormat(String format);

	/** @return the name of the image drawn behind the items of this style, null for none */
	String getWallpaper();

	void setWallpaper(String wallpaper);
}
