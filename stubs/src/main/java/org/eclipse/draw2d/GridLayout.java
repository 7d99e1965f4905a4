/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: a layout in a grid; the stand-in keeps its settings, and places nothing.
 */
package org.eclipse.draw2d;

public class GridLayout extends AbstractLayout {

	public int numColumns = 1;
	public boolean makeColumnsEqualWidth;
	public int marginWidth = 5;
	public int marginHeight = 5;
	public int horizontalSpacing = 5;
	public int verticalSpacing = 5;

	public GridLayout() {
	}

	public GridLayout(int numColumns, boolean makeColumnsEqualWidth) {
		this.numColumns = numColumns;
		this.makeColumnsEqualWidth = makeColumnsEqualWidth;
	}
}
