package com.ibm.rational.ttt.common.protocols.ui.details.control;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * One row of a details control laid out on a two-column grid: the field's title in the first
 * column; subclasses add the control showing the value in the second.
 */
public class Field {

	private final Label title;

	public Field(String title, Composite parent, FormToolkit tk) {
		this.title = tk.createLabel(parent, title);
		this.title.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
	}

	/**
	 * A hidden field takes no room in its grid.
	 */
	public void setVisible(boolean visible) {
		((GridData) title.getLayoutData()).exclude = !visible;
		title.setVisible(visible);
	}

	public void dispose() {
		title.dispose();
	}
}
