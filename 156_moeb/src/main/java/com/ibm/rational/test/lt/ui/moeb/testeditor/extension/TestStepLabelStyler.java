/*
 * Base for label stylers from extensions: MoebTestEditorExtension stores the viewer control
 * through setControl, and subclasses add styles to a StyledString.
 */
package com.ibm.rational.test.lt.ui.moeb.testeditor.extension;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.widgets.Control;

public abstract class TestStepLabelStyler {
	
	private Control control = null;
	
	public void setControl(Control control) {
		this.control = control;
	}
	public Control getControl() {
		return this.control;
	}
	
	public abstract void addAdditionalStyles(StyledString styledString, Object element);
}
