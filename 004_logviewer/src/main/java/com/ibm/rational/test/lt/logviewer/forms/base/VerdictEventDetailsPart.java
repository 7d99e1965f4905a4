/*
 * A details page for verdict events. It builds one read-only text field under a label and refills
 * it from the event's verdict each time the input changes, after the inherited fields.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFVerdictEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Details page that adds the verdict's label to the common event fields.
 */
public class VerdictEventDetailsPart extends ExecutionEventDetailsPart
{
	private Text verdictText;

	public VerdictEventDetailsPart(){}
	public VerdictEventDetailsPart(FormPage page){super(page);}

	protected void createDetailsContents(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();

		//Verdict
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_VERD") //$NON-NLS-1$
				);
		verdictText = toolkit.createText(parent, "", SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		verdictText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Read-only, so the user can select and copy the label but not change it.
		verdictText.setEditable(false);

		toolkit.paintBordersFor(parent);
	}

	protected void setInput(Object object)
	{
		// The inherited fields are filled first. verdictText must already exist, so
		// createDetailsContents has to run before any input is set.
		super.setInput(object);

		if(object instanceof TPFVerdictEvent && ((TPFVerdictEvent)object).getVerdict() != null){
			verdictText.setText(((TPFVerdictEvent)object).getVerdict().getLabel());
		}
		else{
			// Clearing the field for a non-verdict input, or for a verdict event without a
			// verdict, keeps the previous selection's label from remaining on screen.
			verdictText.setText(""); //$NON-NLS-1$
		}
	}

}
