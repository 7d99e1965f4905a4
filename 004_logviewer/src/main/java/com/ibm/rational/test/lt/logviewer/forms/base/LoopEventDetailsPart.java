/*
 * Details page for loop events: below the shared event fields it adds read-only rows for the
 * asynchronous flag and the iteration count. setInput fills these rows for loop events and blanks
 * them for any other input.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFLoopEvent;
import org.eclipse.hyades.test.ui.internal.resources.UiPluginResourceBundle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class LoopEventDetailsPart extends ExecutionEventDetailsPart
{
	private Text asynchronousText;
	private Text iterationsText;

	public LoopEventDetailsPart(){}
	public LoopEventDetailsPart(FormPage page){super(page);}
	/**
	 * Each row is a label followed by a horizontally filling, read-only single-line text.
	 */
	protected void createDetailsContents(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();

		// Asynchronous
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_ASYNCHRONOUS") //$NON-NLS-1$
				);
		asynchronousText = toolkit.createText(parent,"",SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		asynchronousText.setLayoutData(gd);
		asynchronousText.setEditable(false);

		//Number of Iterations
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_ITERATIONS") //$NON-NLS-1$
				);
		iterationsText = toolkit.createText(parent,"",SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		iterationsText.setLayoutData(gd);
		iterationsText.setEditable(false);

		toolkit.paintBordersFor(parent);	
	}

	protected void setInput(Object object)
	{
		// The base class fills the shared event fields first; this part updates only its own rows.
		super.setInput(object);
		
		if(object instanceof TPFLoopEvent){				
			TPFLoopEvent loopEvent = (TPFLoopEvent)object;
			if(loopEvent != null){
				// Shows the localized True or False word for the event's asynchronous flag.
				if(loopEvent.isAsynchronous()){
					asynchronousText.setText(UiPluginResourceBundle.Word_True);
				}
				else if(!loopEvent.isAsynchronous()){
					asynchronousText.setText(UiPluginResourceBundle.Word_False);
				}
				Long tempLong = null;
				// The iteration count is boxed into a Long to get its decimal text, so 5
				// iterations shows as "5".
				tempLong = new Long(loopEvent.getIterations());
				iterationsText.setText(tempLong.toString());
			}
		}
		else{
			// Non-loop input clears both rows so no value from a previous event is left on screen.
			asynchronousText.setText(""); //$NON-NLS-1$
			iterationsText.setText(""); //$NON-NLS-1$
		}
	}
}
