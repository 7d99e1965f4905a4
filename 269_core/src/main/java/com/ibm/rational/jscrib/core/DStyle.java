// JScrib, the report writer's document model (the program's own): a named style (font, foreground and background
// colours); null members are left to the item's parent.
package com.ibm.rational.jscrib.core;

/**
 * Holds a style's values as plain fields: a name, a font, foreground and background colours, a
 * numbering format and a wallpaper. Setters replace a field with no check, and getters return the
 * stored object itself, so a font or colour passed in is shared with its caller.
 */
public class DStyle implements IDStyle {
	private String name;
	private IDFont font;
	private IDColor foreColor;
	private IDColor backColor;
	private String numberingFormat;
	private String wallpaper;

	/**
	 * Every member, the name included, starts null.
	 */
	public DStyle() {
	}

	public DStyle(String name) {
		this.name = name;
	}

	/**
	 * The numbering format and wallpaper stay null until their setters are called.
	 */
	public DStyle(String name, IDFont font, IDColor foreColor, IDColor backColor) {
		this.name = name;
		this.font = font;
		this.foreColor = foreColor;
		this.backColor = backColor;
	}

	public String getName() {
		return name;
	}

	public IDFont getFont() {
		return font;
	}

	public IDColor getForeColor() {
		return foreColor;
	}

	public IDColor getBackColor() {
		return backColor;
	}

	public void setBackColor(IDColor backColor) {
		this.backColor = backColor;
	}

	public void setFont(IDFont font) {
		this.font = font;
	}

	public void setForeColor(IDColor foreColor) {
		this.foreColor = foreColor;
	}

	public String getNumberingFormat() {
		return numberingFormat;
	}

	public void setNumberingFormat(String numberingFormat) {
		this.numberingFormat = numberingFormat;
	}

	public String getWallpaper() {
		return wallpaper;
	}

	public void setWallpaper(String wallpaper) {
		this.wallpaper = wallpaper;
	}
}
