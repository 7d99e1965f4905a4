// JScrib, the report writer's document model (the program's own): a font by family and size (style as SWT's).
package com.ibm.rational.jscrib.core;

public class DFont implements IDFont {
	private final String family;
	private final String script;
	private int size;
	private int style;

	public DFont(String family, String script, int size, int style) {
		this.family = family;
		this.script = script;
		this.size = size;
		this.style = style;
	}

	/** The default font: Sans, 10 points, plain. */
	public DFont() {
		this("Sans", null, 10, 0); //$NON-NLS-1$
	}

	public DFont(IDFont f) {
		this(f.getFamily(), f.getScript(), f.getSize(), f.getStyle());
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

	public void setSize(int size) {
		this.size = size;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/** @return whether the style has all the bits given (SWT.BOLD, SWT.ITALIC, or 4 underlined, 16 struck out) */
	public boolean isStyle(int bits) {
		return (style & bits) == bits;
	}
}
