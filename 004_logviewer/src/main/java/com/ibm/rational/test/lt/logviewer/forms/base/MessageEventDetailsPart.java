/*
 * Details page for message events: it adds one read-only row that shows the message severity label
 * under the shared event fields. The row is written only when the event has a severity, and it is
 * cleared for input that is not a message event.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFMessageEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MessageEventDetailsPart extends ExecutionEventDetailsPart
{
	private Text severityText;

	public MessageEventDetailsPart(){}
	public MessageEventDetailsPart(FormPage page){super(page);}
	protected void createDetailsContents(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();
		
		//Severity
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_SEV") //$NON-NLS-1$
				);
		severityText = toolkit.createText(parent, "", SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		severityText.setLayoutData(gd);
		severityText.setEditable(false);
		
		toolkit.paintBordersFor(parent);
	}

	protected void setInput(Object object)
	{
		// The base class fills the shared fields before the severity row is handled.
		super.setInput(object);
		
		if(object instanceof TPFMessageEvent){
			if(((TPFMessageEvent)object).getSeverity() != null){
				severityText.setText(((TPFMessageEvent)object).getSeverity().getLabel());
			}
		}
		else{
			// Clears the row so a previous message's severity does not carry over to another kind
			// of event.
			severityText.setText(""); //$NON-NLS-1$
		}
	}
}
