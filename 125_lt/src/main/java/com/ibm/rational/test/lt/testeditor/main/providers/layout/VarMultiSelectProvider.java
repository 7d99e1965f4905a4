/*
 * Supplies the columns, images and text for a table of several selected variables, showing name,
 * storage location and value. Each element becomes a CBVar through toVar, and its value comes from
 * getValue, which by default is the variable's initial value. Subclasses override these two hooks
 * to show other element types through the same column logic.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.kernel.DefaultSameTypeLayoutProvider;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.label.VarLabelProvider2;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

public class VarMultiSelectProvider extends DefaultSameTypeLayoutProvider {
	/**
	 * Creates three left-aligned, resizable columns whose tooltips repeat their headers, with one
	 * weight entry per column: weights 40, 35 and 35, each with a minimum width of 50, matching
	 * getInitialColumnWeights.
	 */
	protected void initTableColumns(TableViewer viewer, TableLayout tableLayout) {
		Table table = viewer.getTable();
		TableColumn tco = new TableColumn(table, SWT.LEFT);
        tco.setResizable(true);
        tco.setText(LoadTestEditorPlugin.getResourceString("Variable"));//$NON-NLS-1$
        tco.setToolTipText(tco.getText());
        tco = new TableColumn(table, SWT.LEFT);
        tco.setResizable(true);
        tco.setText(LoadTestEditorPlugin.getResourceString("Visibility"));//$NON-NLS-1$
        tco.setToolTipText(tco.getText());  
        tco = new TableColumn(table, SWT.LEFT);
        tco.setResizable(true);
        tco.setText(LoadTestEditorPlugin.getResourceString("Page.View.Col.4"));//$NON-NLS-1$
        tco.setToolTipText(tco.getText());
        tableLayout.addColumnData(new ColumnWeightData(40, 50, true));
      	tableLayout.addColumnData(new ColumnWeightData(35, 50, true));
      	tableLayout.addColumnData(new ColumnWeightData(35, 50, true));
        
	}
	
	protected int[] getInitialColumnWeights() {
		return new int [] {40, 35, 35};
	}
	
	/**
	 * Column 0 uses the editor's image for the element itself. Column 2 shows the data source's
	 * image only when the value is a CBValueDataSource. Every other case returns null.
	 */
	public Image getColumnImage(Object element, int index) {
		if(index==0 )
			return getTestEditor().getImageFor(element);
		else if (index==2){
			CBVar var = toVar(element);
			CBValue value = getValue(var, element);
			if(value instanceof CBValueDataSource) {
				CBValueDataSource ltval = (CBValueDataSource) value;
				return getTestEditor().getImageFor(ltval.getDataSource());
			}
		}	
		return null;
	}

	protected CBValue getValue(CBVar var, Object element) {
		return var.getInitialValue();
	}
	
	public String getColumnText(Object element, int index) {
		CBVar var = toVar(element);
		switch(index) {	
		case 0:		return var.getName();
		// The resource key is "VarStorage." followed by the storage location's literal.
		case 1:		return LoadTestEditorPlugin.getResourceString("VarStorage."+var.getStorageLocation().getLiteral());
		case 2:
			// The value label comes from the variable's own label provider, which must be a
			// VarLabelProvider2 or the cast throws.
			VarLabelProvider2 lp = (VarLabelProvider2) getTestEditor().getProviders(var).getLabelProvider();
			return lp.getValueLabel(getValue(var, element), false);
		}		
		
		// Any index above 2 gets empty text.
		return "";
	}

	protected CBVar toVar(Object element) {
		return (CBVar) element;
	}
}
