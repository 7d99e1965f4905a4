/*
 * Builds a details panel that shows an execution event as plain text. createControl puts a
 * wrapping, vertically scrolling text box inside a composite with no margins, and setInput fills
 * that box with the event's toString text or clears it when the event is null. createControl must
 * run before setInput, because setInput writes to the text field that createControl creates.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc.extensibility;

import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationDetailsControl;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DefaultEventDetailsControl implements
		IExecutionEventDataCorrelationDetailsControl {
	private Text text;

	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);
		
		text = toolkit.createText(ret, "", SWT.WRAP|SWT.V_SCROLL);
		
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Setting both the minimum and the hint to 150 makes the text area start at 150 pixels
		// high and keeps the grid from shrinking it below that, while it still grows to fill any
		// extra space.
		gd.minimumHeight = 150;
		gd.heightHint = 150;
		text.setLayoutData(gd);
		
		return ret;
	}

	public void setInput(TPFExecutionEvent event) {
		if (event != null) {
			text.setText(event.toString());
		} else {
			text.setText("");
		}
	}

}
