/*
 * Shows the details of an annotation packet: a read-only category field sits above a nested
 * annotation details control that fills the rest of the space. createControl must run before
 * setInput, because setInput writes into the category field that createControl creates. setInput
 * casts the packet to an annotation packet, shows the label for the annotation's type, and passes
 * the annotation and session on to the nested control.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.contributors.packet;

import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderAnnotationDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.internal.contributors.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AnnotationPacketDetailsControl implements IRecorderPacketDetailsControl {

	/**
	 * Stays null until createControl runs, so calling setInput first fails on this field.
	 */
	private Text category;
	/**
	 * Given by the constructor; its widget is nested inside the composite this class builds.
	 */
	private final IRecorderAnnotationDetailsControl control;

	public AnnotationPacketDetailsControl(IRecorderAnnotationDetailsControl control) {
		this.control = control;
	}

	@Override
	public Control createControl(Composite parent, FormToolkit toolkit) {
		Composite ret = toolkit.createComposite(parent);
		GridLayout gl = new GridLayout();
		// Zero margins let the label, field and nested control line up with the parent's edges.
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		ret.setLayout(gl);

		Label l = toolkit.createLabel(ret, Messages.DETAILS_CATEGORY);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		category = toolkit.createText(ret, "", SWT.READ_ONLY); //$NON-NLS-1$
		category.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		Control c = control.createControl(ret, toolkit);
		// Grabs space both ways, so the nested control takes all the room left below the category
		// row.
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		return ret;
	}

	@Override
	public void setInput(IRecorderPacket packet, IRecordingSession session) {
		// A packet that is not an annotation packet throws ClassCastException here.
		IRecorderAnnotationPacket ap = (IRecorderAnnotationPacket) packet;
		RecorderAnnotation annotation = ap.getAnnotation();

		category.setText(RecorderUi.getAnnotationTypeLabel(annotation.getType()));
		control.setInput(annotation, session);
	}

}
