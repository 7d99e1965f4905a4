/*
 * Makes table or tree columns share the client width by weight, recomputed on every resize by a
 * listener that each call adds. Example: a width of 300 with weights 1 and 2 gives columns of 100
 * and 200.
 */
package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/** Keeps the widths of a table's or tree's columns proportional to weights as it is resized. */
public class TableHelper {

	private TableHelper() {
	}

	public static void setTableColumnAutoResizeWeights(final Table table, final int[] weights) {
		autoResize(table, weights);
	}

	public static void setTableColumnAutoResizeWeights(final Tree tree, final int[] weights) {
		autoResize(tree, weights);
	}

	/**
	 * Columns and weights are read at each resize, so columns added after the call are covered;
	 * only the first min(columns, weights) columns are sized.
	 */
	private static void autoResize(final Scrollable control, final int[] weights) {
		control.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				Item[] columns = control instanceof Table ? ((Table) control).getColumns() : ((Tree) control).getColumns();
				int total = 0;
				for (int i = 0; i < columns.length && i < weights.length; i++)
					total += weights[i];
				int width = control.getClientArea().width;
				// Nothing happens when the used weights sum to zero or the control has no width
				// yet, which also keeps the division below from dividing by zero.
				if (total == 0 || width <= 0)
					return;
				for (int i = 0; i < columns.length && i < weights.length; i++) {
					// Integer division floors each width: a width of 301 with weights 1 and 2
					// gives 100 and 200, leaving one pixel spare.
					int w = width * weights[i] / total;
					if (columns[i] instanceof TableColumn)
						((TableColumn) columns[i]).setWidth(w);
					else
						((TreeColumn) columns[i]).setWidth(w);
				}
			}
		});
	}
}
