/*
 * Details page for timed events: it adds read-only end-time and duration rows under the shared
 * event fields. Both values are formatted by EventUtil, the duration from the event's start and
 * end timestamps, and both rows are cleared when the input is not a timed event.
 */
package com.ibm.rational.test.lt.logviewer.forms.base;

import com.ibm.rational.test.lt.logviewer.RPTLogViewerPlugin;

import org.eclipse.hyades.models.common.testprofile.TPFTimedEvent;
import org.eclipse.hyades.test.ui.internal.model.EventUtil;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TimedEventDetailsPart extends ExecutionEventDetailsPart
{
	private Text endTime;
	private Text duration;
	
	public TimedEventDetailsPart(){}
	public TimedEventDetailsPart(FormPage page){super(page);}
	/**
	 * Builds the rows in order, end time then duration, as label and read-only single-line text
	 * pairs.
	 */
	protected void createDetailsContents(Composite parent)
	{
		FormToolkit toolkit = getManagedForm().getToolkit();
		
		// End Time
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_END_TIME") //$NON-NLS-1$
				);
		endTime = toolkit.createText(parent, "", SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		endTime.setLayoutData(gd);
		endTime.setEditable(false);
		
		// Duration
		
		toolkit.createLabel(parent, RPTLogViewerPlugin.getResourceString("LBL_DURATION") //$NON-NLS-1$
				);
		duration = toolkit.createText(parent,"", SWT.SINGLE | SWT.FULL_SELECTION); //$NON-NLS-1$
		gd = new GridData(GridData.FILL_HORIZONTAL);
		duration.setLayoutData(gd);
		duration.setEditable(false);
		
		toolkit.paintBordersFor(parent);
	}

	protected void setInput(Object object)
	{
		// The base class fills the shared fields first.
		super.setInput(object);
		
		if(object instanceof TPFTimedEvent){
			TPFTimedEvent timedEvent = (TPFTimedEvent)object;			
			endTime.setText(EventUtil.getTime(timedEvent.getEndTimestamp()));
			// The duration is computed from the start timestamp to the end timestamp, not stored
			// on the event.
			duration.setText(EventUtil.getDuration(timedEvent.getTimestamp(), timedEvent.getEndTimestamp()));
		}
		else{
			// Non-timed input blanks both rows so values from the last timed event do not remain.
			endTime.setText(""); //$NON-NLS-1$
			duration.setText(""); //$NON-NLS-1$
		}
	}
}
