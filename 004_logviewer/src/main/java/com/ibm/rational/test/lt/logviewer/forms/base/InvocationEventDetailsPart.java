/*
 * Adds a read-only status field to the event details built by ExecutionEventDetailsPart:
 * createDetailsContents builds it, and setInput fills it with the status label of a
 * TPFInvocationEvent or clears it for any other input.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFInvocationEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class InvocationEventDetailsPart extends ExecutionEventDetailsPart {

	private Text statusText;
	
	
	public InvocationEventDetailsPart(){
		super();
	}
	
	public InvocationEventDetailsPart(FormPage page) {
		super(page);
	}

	@Override
	protected void createDetailsContents(Composite parent) {
		// Uses the toolkit of the managed form held by the superclass, which must already be set.
		FormToolkit toolkit = getManagedForm().getToolkit();
		toolkit.createLabel(parent,RPTLogViewerPlugin.getResourceString("LBL_STATUS"));
		statusText = toolkit.createText(parent,"",SWT.SINGLE|SWT.FULL_SELECTION);
		statusText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		statusText.setEditable(false);
		toolkit.paintBordersFor(parent);
	}

	@Override
	protected void setInput(Object object) {
		// The superclass fills the common event fields first; only then is the status set.
		super.setInput(object);
		if (object instanceof TPFInvocationEvent) {
			TPFInvocationEvent invocationEvent = (TPFInvocationEvent)object;
			// A missing status shows as an empty field.
			if(invocationEvent.getStatus() != null)
				statusText.setText(invocationEvent.getStatus().getLabel());
			else
				statusText.setText("");
		}
		else
			statusText.setText("");
	}
}
