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
}
