/*
 * Edits a single table cell with a one-line styled text that is wired to a data-correlating text
 * field, so the cell can show and edit substitutions. The field's change callback and the loss of
 * focus both refresh the table viewer. Each resize forces the editor to the cell's column width
 * and row height.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.recorder.sap.utils.SapAccessibleListener;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class TextNodeCellEditor extends StyledTextCellEditor {
	
	private final TableViewer tableViewer;
	private final int column;

	public TextNodeCellEditor(Composite parent, ExtLayoutProvider layoutprovider, TableViewer tv, int c,String accessibleName,SapModelElement hostElement) {
		super(parent);
		tableViewer = tv;
		column = c;
		DataCorrelatingTextAttrField dctaf = new SapDataCorrelatingTextAttrField(layoutprovider,hostElement, "sapData") {
			@Override
			public void objectChanged(Point pos, boolean insertMode, String evtDesc) {
				super.objectChanged(pos, insertMode, evtDesc);
				TextNodeCellEditor.this.tableViewer.refresh();
			}
		};
		// getStyledText is already non-null here, because the JFace CellEditor constructor builds
		// the control through createControl before this constructor body runs.
		dctaf.setControl(getStyledText());	
		dctaf.modelElementChanged(false);
		dctaf.getStyledText().setEditable(true);
		dctaf.setHarvestEnabled(false,false);
		dctaf.setSubstitutionEnabled(true);
		dctaf.setJumpToEnabled(false);
		dctaf.getControl().getAccessible().addAccessibleListener(new SapAccessibleListener(accessibleName));
		
	}
	
	/**
	* Sizes the cued composite to the table item height and the column width.
	* @param cued The styled text composite
	* @return A point giving the expected new size of the composite. 
	*/
	@Override
	protected Point controlResized(Control cued, Point current) {
		// Ignores the current size: with a row height of 18 and a column width of 120 it returns
		// (120, 18). The base class resizes the composite only when that result differs from its
		// current size.
		int h  = tableViewer.getTable().getItemHeight();
		int w  = tableViewer.getTable().getColumn(column).getWidth();
		Point size = new Point(w,h);
		return size;
	}
	
	@Override
	protected int getStyledTextStyle() { return SWT.SINGLE; }


	@Override
	protected void focusLost() {
		super.focusLost();
		tableViewer.refresh();	
	}
}
