/*
 * Shows the data of whichever JcoExecution is selected in the owning layout as a five-column
 * table. The constructor passes the column headers and widths to JcoTableViewerHelper.
 * updateInputElement pulls the current selection from the layout and makes it the table input.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.layouts.details;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.ui.sap.testeditor.layouts.AbstractSapLayout;

import org.eclipse.swt.widgets.Composite;

/**
 * Table view of the data of the selected JCo execution.
 */
public class JcoDataTableView extends JcoTableViewerHelper {
	private final AbstractSapLayout pageHandler;

	public JcoDataTableView(AbstractSapLayout pageHandler, Composite parent) {
		// Widths pair with the headers in order: 70 for program, 50 for screen, 50 for start ID,
		// 100 for field name and 250 for field value.
		super(parent, new String[] {
				TestEditorLayoutDetailsMessages.JcoDataTableView_Program_Column_Name,
				TestEditorLayoutDetailsMessages.JcoDataTableView_Screen_Column_Name,
				TestEditorLayoutDetailsMessages.JcoDataTableView_StartID_Column_Name,
				TestEditorLayoutDetailsMessages.JcoDataTableView_FieldName_Column_Name,
				TestEditorLayoutDetailsMessages.JcoDataTableView_FieldValue_Column_Name
		},new int[] { 70, 50, 50, 100, 250 }, 30, pageHandler);
		this.pageHandler = pageHandler;
	}

	@Override
	public void updateInputElement() {
		// A selection that is not a JcoExecution, including null, leaves the current table input
		// unchanged.
		Object newSelection = this.pageHandler.getSelection();
		if (newSelection instanceof JcoExecution) {
			JcoExecution jcoExecution = (JcoExecution)newSelection;
			// The layout is notified of the execution before it becomes the table input.
			this.pageHandler.objectChanged(jcoExecution);
			this.setInputElement(jcoExecution);
		}
	}
}
