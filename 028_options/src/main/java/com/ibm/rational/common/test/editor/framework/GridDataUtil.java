package com.ibm.rational.common.test.editor.framework;

import org.eclipse.swt.layout.GridData;

/**
 * The grid layout data of the test editors' controls: controls that fill their row (or the
 * whole cell), spanning a number of columns.
 */
public class GridDataUtil {

	public static GridData createHorizontalFill() {
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	public static GridData createHorizontalFill(int horizontalSpan) {
		GridData data = createHorizontalFill();
		data.horizontalSpan = horizontalSpan;
		return data;
	}

	public static GridData createFill() {
		return new GridData(GridData.FILL_BOTH);
	}

	public static GridData createFill(int horizontalSpan) {
		GridData data = createFill();
		data.horizontalSpan = horizontalSpan;
		return data;
	}

	public static GridData createVerticalFill() {
		return new GridData(GridData.FILL_VERTICAL);
	}

	/** A copy of the given layout data, for another control. */
	public static GridData clone(GridData data) {
		GridData copy = new GridData(data.horizontalAlignment, data.verticalAlignment,
				data.grabExcessHorizontalSpace, data.grabExcessVerticalSpace, data.horizontalSpan, data.verticalSpan);
		copy.widthHint = data.widthHint;
		copy.heightHint = data.heightHint;
		copy.horizontalIndent = data.horizontalIndent;
		copy.verticalIndent = data.verticalIndent;
		copy.minimumWidth = data.minimumWidth;
		copy.minimumHeight = data.minimumHeight;
		copy.exclude = data.exclude;
		return copy;
	}
}
