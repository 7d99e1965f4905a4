/*
 * Details page for typed events: it adds one read-only row showing the event type label below the
 * shared event fields. The row is written only when the event has a type, and it is cleared for
 * input that is not a typed event.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFTypedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TypedEventDetailsPart extends ExecutionEventDetailsPart
{
	private Text typeText;

	public TypedEventDetailsPart(){}
	public TypedEventDetailsPart(FormPage page){super(page);}
	
	protected void createDetailsContents(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();

		//Type
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_TYPE") //$NON-NLS-1$
				);
		typeText = toolkit.createText(parent, "", SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		typeText.setLayoutData(gd);
		typeText.setEditable(false);

		toolkit.paintBordersFor(parent);
	}

	protected void setInput(Object object)
	{
		// The base class fills the shared fields before the type row is handled.
		super.setInput(object);	
		
		if(object instanceof TPFTypedEvent){
			if(((TPFTypedEvent)object).getType() != null){
				typeText.setText(((TPFTypedEvent)object).getType().getLabel());
			}
		}
		else{
			// Clears the row when the selection is not a typed event.
			typeText.setText(""); //$NON-NLS-1$
		}
	}
}
