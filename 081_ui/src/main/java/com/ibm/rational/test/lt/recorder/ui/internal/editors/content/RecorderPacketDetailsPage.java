/*
 * Details page that wraps one packet details control in a titled section and feeds it the packet
 * chosen in the master list. The managed form stored by initialize later supplies the toolkit for
 * createContents and the recording session passed with each packet. The commit, refresh, dispose
 * and focus hooks do nothing, and the page never reports itself dirty or stale.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.editors.content;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.IFormPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Section;

public class RecorderPacketDetailsPage implements IDetailsPage {

	private final IRecorderPacketDetailsControl control;
	private IManagedForm form;
	
	public RecorderPacketDetailsPage(IRecorderPacketDetailsControl control) {
		this.control = control;
	}

	public void initialize(IManagedForm form) {
		this.form = form;
	}
	
	public void commit(boolean onSave) {
	}

	public void createContents(Composite parent) {
		parent.setLayout(new FillLayout());
		
		Section section = form.getToolkit().createSection(parent, Section.TITLE_BAR);
		section.setText(Messages.PACKET_DETAILS_TITLE);
		section.setClient(control.createControl(section, form.getToolkit()));
	}

	public void dispose() {
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isStale() {
		return false;
	}

	public void refresh() {
	}
	
	public void setFocus() {
	}

	public boolean setFormInput(Object input) {
		return false;
	}

	public void selectionChanged(IFormPart part, ISelection selection) {
		IRecorderPacket p;
		if (selection instanceof IStructuredSelection) {
			// Only the first element of a structured selection is shown, and it must be a packet
			// reference for this cast.
			p = ((IRecorderPacketReference)((IStructuredSelection)selection).getFirstElement()).getRecorderPacket();
		} else {
			// Any other selection clears the control by passing a null packet.
			p = null;
		}
		control.setInput(p, (IRecordingSession)form.getInput());
	}

}
