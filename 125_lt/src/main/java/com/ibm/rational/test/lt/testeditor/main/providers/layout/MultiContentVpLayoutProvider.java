/*
 * Shows content verification points of one type in a single-column table that lists each point's
 * condition description. The column built in initTableColumns, the single weight of 100 and
 * getColumnText all assume that one column; any other index yields an empty string.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.kernel.DefaultSameTypeLayoutProvider;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.label.CvpLabelProvider;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class MultiContentVpLayoutProvider extends DefaultSameTypeLayoutProvider {

	protected void initTableColumns(TableViewer viewer, TableLayout tableLayout)
			throws IllegalAccessException {
		Table table = viewer.getTable();
		TableColumn tco = new TableColumn(table, SWT.LEFT);
		tco.setResizable(true);
		tco.setText(LoadTestEditorPlugin.getResourceString("Vp.Condition")); //$NON-NLS-1$
		tco.setToolTipText(tco.getText());
		// The column has weight 100, a minimum width of 30 pixels and can be resized, matching
		// getInitialColumnWeights.
		tableLayout.addColumnData(new ColumnWeightData(100, 30, true));
	}

	protected int[] getInitialColumnWeights() {
		return new int[] {100};
	}

	/**
	 * Looks up the editor's label provider for this point, which must be a CvpLabelProvider, and
	 * uses it only for column 0.
	 */
	public String getColumnText(Object element, int index) {
		VPContent vp= (VPContent) element;
		CvpLabelProvider clp= (CvpLabelProvider) getTestEditor().getProviders(vp).getLabelProvider();
		String s="";
		switch (index) {
			case 0:
				s= clp.getConditionDescription(vp);
				break;
			default:
				break;
		}
		return s;
	}
}
