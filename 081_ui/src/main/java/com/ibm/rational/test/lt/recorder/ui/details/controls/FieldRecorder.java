/*
 * Form field showing which recorder produced a packet: a label with the recorder's icon and name,
 * next to the caption that Field supplies. setRecoderId looks the id up in the session. It falls
 * back to the unknown text for ids of zero or below and for ids the session cannot resolve.
 */
package com.ibm.rational.test.lt.recorder.ui.details.controls;

import com.ibm.rational.test.lt.recorder.core.session.IRecorder;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.ttt.common.protocols.ui.details.control.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FieldRecorder extends Field
{
	private CLabel recorder;
	private short recorder_id;
	
	public FieldRecorder(Composite parent, FormToolkit tk)
	{
		super(Messages.FieldRecorder_label, parent, tk);
		recorder = new CLabel(parent, SWT.NONE);
		recorder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
	}
	
	public void setVisible(boolean v)
	{
		((GridData) recorder.getLayoutData()).exclude = !v;
		recorder.setVisible(v);
		super.setVisible(v);
	}
	
	public void setRecoderId(short id, IRecordingSession session)
	{
		recorder_id = id; 
		
		// Ids of zero or below mean no recorder, and the session is not touched, so it may be null
		// here.
		if (id <= 0) { 
			recorder.setImage(null);
			recorder.setText(Messages.FieldRecorder_unknown);
		}
		else {
			IRecorder r = session.getRecorder(recorder_id);
			if (r != null) {
				recorder.setImage(RecorderUi.getImage(r));
				recorder.setText(r.getName());
			}
			else {
				recorder.setImage(null);
				recorder.setText(Messages.FieldRecorder_unknown);
			}
		}
	}

	public void dispose()
	{
		super.dispose();
		recorder.dispose();
	}
}
