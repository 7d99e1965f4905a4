// Stand-in for the maker's JScrib charting library: a font by family and size (style as SWT's).
package com.ibm.rational.jscrib.core;

public class DFont {
	private final String family;
	private final String script;
	private final int size;
	private final int style;

	public DFont(String family, String script, int size, int style) {
		this.family = family;
		this.script = script;
		this.size = size;
		this.style = style;
	}

	public String getFamily() {
		return family;
	}

	public String getScript() {
		return script;
	}

	public int getSize() {
		return size;
	}

	public int getStyle() {
		return style;
	}
}
