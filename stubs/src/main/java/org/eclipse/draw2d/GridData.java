/*
 * Stand-in for draw2d (org.eclipse.draw2d, which Maven Central lacks), a graphical framework that is
 * not rebuilt here: the place of a figure in a grid layout.
 */
package org.eclipse.draw2d;

public class GridData {

	public static final int BEGINNING = 1;
	public static final int CENTER = 2;
	public static final int END = 3;
	public static final int FILL = 4;

	public static final int VERTICAL_ALIGN_BEGINNING = 1 << 1;
	public static final int VERTICAL_ALIGN_CENTER = 1 << 2;
	public static final int VERTICAL_ALIGN_END = 1 << 3;
	public static final int VERTICAL_ALIGN_FILL = 1 << 4;
	public static final int HORIZONTAL_ALIGN_BEGINNING = 1 << 5;
	public static final int HORIZONTAL_ALIGN_CENTER = 1 << 6;
	public static final int HORIZONTAL_ALIGN_END = 1 << 7;
	public static final int HORIZONTAL_ALIGN_FILL = 1 << 8;
	public static final int GRAB_HORIZONTAL = 1 << 9;
	public static final int GRAB_VERTICAL = 1 << 10;
	public static final int FILL_VERTICAL = VERTICAL_ALIGN_FILL | GRAB_VERTICAL;
	public static final int FILL_HORIZONTAL = HORIZONTAL_ALIGN_FILL | GRAB_HORIZONTAL;
	public static final int FILL_BOTH = FILL_VERTICAL | FILL_HORIZONTAL;

	public int verticalAlignment = CENTER;
	public int horizontalAlignment = BEGINNING;
	public int widthHint = -1;
	public int heightHint = -1;
	public int horizontalIndent;
	public int verticalIndent;
	public int horizontalSpan = 1;
	public int verticalSpan = 1;
	public boolean grabExcessHorizontalSpace;
	public boolean grabExcessVerticalSpace;

	public GridData() {
	}

	/** A style of the constants above. */
	public GridData(int style) {
		if ((style & VERTICAL_ALIGN_BEGINNING) != 0) verticalAlignment = BEGINNING;
		if ((style & VERTICAL_ALIGN_CENTER) != 0) verticalAlignment = CENTER;
		if ((style & VERTICAL_ALIGN_FILL) != 0) verticalAlignment = FILL;
		if ((style & VERTICAL_ALIGN_END) != 0) verticalAlignment = END;
		if ((style & HORIZONTAL_ALIGN_BEGINNING) != 0) horizontalAlignment = BEGINNING;
		if ((style & HORIZONTAL_ALIGN_CENTER) != 0) horizontalAlignment = CENTER;
		if ((style & HORIZONTAL_ALIGN_FILL) != 0) horizontalAlignment = FILL;
		if ((style & HORIZONTAL_ALIGN_END) != 0) horizontalAlignment = END;
		grabExcessHorizontalSpace = (style & GRAB_HORIZONTAL) != 0;
		grabExcessVerticalSpace = (style & GRAB_VERTICAL) != 0;
	}

	public GridData(int horizontalAlignment, int verticalAlignment, boolean grabHorizontal, boolean grabVertical) {
		this(horizontalAlignment, verticalAlignment, grabHorizontal, grabVertical, 1, 1);
	}

	public GridData(int horizontalAlignment, int verticalAlignment, boolean grabHorizontal, boolean grabVertical,
			int horizontalSpan, int verticalSpan) {
		this.horizontalAlignment = horizontalAlignment;
		this.verticalAlignment = verticalAlignment;
		this.grabExcessHorizontalSpace = grabHorizontal;
		this.grabExcessVerticalSpace = grabVertical;
		this.horizontalSpan = horizontalSpan;
		this.verticalSpan = verticalSpan;
	}

	public GridData(int width, int height) {
		widthHint = width;
		heightHint = height;
	}
}
