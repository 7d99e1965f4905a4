// Stand-in for the Hyades/TPTP UI grid data utilities: the layout data of controls that fill their
// row.
package org.eclipse.hyades.ui.internal.util;

import org.eclipse.swt.layout.GridData;

public class GridDataUtil {
	public static GridData createHorizontalFill() {
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	public static GridData createFill() {
		return new GridData(GridData.FILL_BOTH);
	}
}
