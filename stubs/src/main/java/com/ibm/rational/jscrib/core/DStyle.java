// Stand-in for the maker's JScrib charting library: a named style (font, foreground and background
// colours); null members are left to the item's parent.
package com.ibm.rational.jscrib.core;

public class DStyle implements IDStyle {
	private String name;
	private DFont font;
	private DColor foreColor;
	private DColor backColor;

	public DStyle() {
	}

	public DStyle(String name, DFont font, DColor foreColor, DColor backColor) {
		this.name = name;
		this.font = font;
		this.foreColor = foreColor;
		this.backColor = backColor;
	}

	public String getName() {
		return name;
	}

	public DFont getFont() {
		return font;
	}

	public DColor getForeColor() {
		return foreColor;
	}

	public DColor getBackColor() {
		return backColor;
	}

	public void setBackColor(DColor backColor) {
		this.backColor = backColor;
	}
}
